/*
 * Static helpers, each forwarding its arguments unchanged to one platform or library constructor,
 * field or method and returning what that gives; they share no state and need no call order.
 */
package androidx.tracing;

import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import dalvik.system.DelegateLastClassLoader;

import java.nio.file.FileSystemException;
import java.util.Comparator;
import java.util.Map;
import java.util.PriorityQueue;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Builds the class loader from the given path string and parent, adding no checks of its own.
     */
    public static DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static FileSystemException m(String str) {
        return new FileSystemException(str);
    }

    public static JobInfo.TriggerContentUri m(Uri uri, int i) {
        return new JobInfo.TriggerContentUri(uri, i);
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    /**
     * A null comparator leaves the queue on natural ordering.
     */
    public static PriorityQueue m(Comparator comparator) {
        return new PriorityQueue(comparator);
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void m() {
    }

    public static void m$1() {
    }

    public static void m$2() {
    }

    public static void m(EditorInfo editorInfo, String[] strArr) {
        // Stores the caller's array reference itself, so later changes to that array show through
        // the editor info.
        editorInfo.contentMimeTypes = strArr;
    }

    public static void m(RecyclerView recyclerView, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        // Passes all six remaining arguments on in the same order.
        recyclerView.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }

    public static void m$3() {
    }
}
