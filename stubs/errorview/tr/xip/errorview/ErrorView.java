// Stand-in for tr.xip.errorview.ErrorView (the library is not served by any registry here): image, title, subtitle, retry button.
package tr.xip.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErrorView extends LinearLayout {

    public interface RetryListener {
        void onRetry();
    }

    private final ImageView image;
    private final TextView title;
    private final TextView subtitle;
    private final Button retry;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        title = new TextView(context);
        subtitle = new TextView(context);
        retry = new Button(context);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        subtitle.setGravity(Gravity.CENTER);
        retry.setText("Retry");
        retry.setVisibility(GONE);
        addView(image);
        addView(title);
        addView(subtitle);
        addView(retry);
        show(title, null);
        show(subtitle, null);
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /** Image. */
    public void a(int drawableRes) {
        image.setImageResource(drawableRes);
    }

    /** Retry listener; shows the retry button. */
    public void a(RetryListener listener) {
        retry.setOnClickListener(v -> listener.onRetry());
        retry.setVisibility(VISIBLE);
    }

    /** Subtitle text. */
    public void b(String text) {
        show(subtitle, text);
    }

    /** Title text. */
    public void c(String text) {
        show(title, text);
    }

    /** Title colour. */
    public void c(int color) {
        title.setTextColor(color);
    }

    /** Subtitle from a string resource. */
    public void d(int stringRes) {
        show(subtitle, getResources().getText(stringRes));
    }

    /** Retry button colour. */
    public void e(int color) {
        retry.setTextColor(color);
    }

    /** Title from a string resource. */
    public void f(int stringRes) {
        show(title, getResources().getText(stringRes));
    }

    /** Subtitle colour. */
    public void g(int color) {
        subtitle.setTextColor(color);
    }
}
