/*
 * Declares callbacks for reporting user interface activity, such as clicks, scroll changes, motion
 * events and stack traces. It also declares lookups that describe a view or activity by name,
 * identifier, path or description for a given context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface UiEventReporter {
    void onViewClicked(View view);

    String getViewName(Context context);

    String getActivityName(Context context);

    String getViewIdentifier(Context context, String type, View view);

    String getViewPath(Context context, String type, View view, Activity activity);

    String getViewDescription(Context context, View view, Activity activity);

    void onScrollChanged(int scrollX, int scrollY, int direction);

    void onMotionEvent(MotionEvent motionEvent);

    void reportStackTrace(StackTraceElement[] stackTrace);

}
