/*
 * Declares an Android Handler subclass that adds no behavior.
 */
package app.handler;

import android.os.Handler;

public final class MainHandler extends Handler {
}
