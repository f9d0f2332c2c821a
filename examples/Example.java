/*
 * Prints R resource ids in eight-digit hex and compares one styleable entry with the attribute it
 * names.
 */
import android.support.v4.R;

// A caller naming resources the way Android code does.
public class Example {
    public static void main(String[] args) {
        System.out.printf("R.layout.main      = 0x%08x%n", R.layout.main);
        System.out.printf("R.string.app_name  = 0x%08x%n", R.string.app_name);
        System.out.printf("R.id.toolbar       = 0x%08x%n", R.id.toolbar);
        // The styleable array holds attribute ids, and Toolbar_title is an index into it.
        int title = R.styleable.Toolbar[R.styleable.Toolbar_title];
        System.out.printf("R.styleable.Toolbar[R.styleable.Toolbar_title] = 0x%08x (R.attr.title = 0x%08x)%n", title, R.attr.title);
    }
}
