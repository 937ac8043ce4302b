/*
 * Wraps Drawable XML creation and inflation so that the checked XmlPullParserException and
 * IOException they throw pass to callers without throws clauses, by way of sneakyThrow.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DrawableXmlUtils {
    public static Drawable createDrawable(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) {
        try {
            return Drawable.createFromXmlInner(resources, xmlPullParser, attributeSet, theme);
        } catch (XmlPullParserException | IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static int getChangingConfigurations(TypedArray typedArray) {
        return typedArray.getChangingConfigurations();
    }

    public static void inflateDrawable(Drawable drawable, Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) {
        try {
            drawable.inflate(resources, xmlPullParser, attributeSet, theme);
        } catch (XmlPullParserException | IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        // The cast to the type variable E is unchecked and erased, so the original exception
        // object is thrown unchanged. The method never returns; its RuntimeException return type
        // only lets callers write throw sneakyThrow(e), so the compiler sees that branch end.
        throw (E) throwable;
    }
}
