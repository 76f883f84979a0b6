package id.melvatro.wallpapers.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view set in SF Pro Display Medium, from the app's assets.
 */
public class TextViewSFProDisplayMedium extends AppCompatTextView {

    public TextViewSFProDisplayMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SFProDisplay-Medium.ttf"));
    }
}
