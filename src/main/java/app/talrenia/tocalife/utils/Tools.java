package app.talrenia.tocalife.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class Tools {

    /**
     * Returns the Activity behind a context, unwrapping ContextWrappers; null if there is none.
     */
    public static Activity getActivity(Context context) {
        // An Activity is itself a ContextWrapper, so it is caught inside the loop before
        // unwrapping further.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
