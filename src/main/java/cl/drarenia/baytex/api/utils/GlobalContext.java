package cl.drarenia.baytex.api.utils;

import android.content.Context;

/**
 * This class avoids the need to pass a global context along to the SDK, instead it's frequently
 * called apps as library have, something similar to {@link android.app.Application},
 * where a Context is accessed as a singleton.
 */
public class GlobalContext
{
    /**
     * Must be set before any FileManager or other get() caller runs, or get() throws.
     */
    private static Context context;

    /**
     * Stores a global Android context and returns it for later use.
     *
     * @param context The context to be used.
     */
    public static void set(Context context)
    {
        // Passing null clears the stored context, so exists() becomes false and get() throws
        // again.
        GlobalContext.context = context;
    }

    /**
     * Provides the stored context.
     *
     * @return A {@link android.content.Context} which was stored by {@link this#set(android.content.Context)} method.
     * @throws java.lang.IllegalStateException Error thrown when {@link this#get()} or {@link this#exists()} methods are called before based before a valid context is set through {@link this#set(android.content.Context)}.
     */
    public static Context get() {
        if (context == null)
        {
            throw new IllegalStateException("A library scope's context object has not been set yet");
        }
        return context;
    }

    /**
     * Determines whether this object contains a valid and initialized Android context.
     *
     * @return A boolean to determine whether {@link this#get#()} won't throw an exception.
     */
    public static boolean exists() {
        return context != null;
    }
}
