/*
 * Forwards app lifecycle events, endpoint settings and scheduling to an insights class found by
 * name at run time. Each call is built reflectively and every exception, including
 * ClassNotFoundException when the class is absent, is swallowed, so each method silently does
 * nothing on failure. Lifecycle events go to the object returned by the class's static instance
 * method, while setEndpoints and scheduleInsights call static methods directly.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class InsightsBridge {

    public static void notifyApplicationCreated(Application app) {
        callInsights("onApplicationCreated", Application.class, app);
    }

    public static void notifyActivityResumed(Activity activity) {
        callInsights("onActivityResumed", Activity.class, activity);
    }

    public static void notifyActivityPaused(Activity activity) {
        callInsights("onActivityPaused", Activity.class, activity);
    }

    public static void setEndpoints(Context context, String normalEndpoint, String advancedEndpoint) {
        try {
            ReflectionFactory.method(null, "setInsightsEndpoints")
                    .withStaticClass(Class.forName("com.belbelix.sdk.insights.Insights"))
                    .makeAccessible()
                    .withParameter(Context.class, context)
                    .withParameter(String.class, normalEndpoint)
                    .withParameter(String.class, advancedEndpoint)
                    .invoke();
        } catch (Exception ignored) {
        }
    }

    private static <T> void callInsights(String methodName, Class<T> clazz, T parameter) {
        // A null activity or application is dropped before any reflection, so the insights method
        // never receives null.
        if (parameter == null) {
            return;
        }
        try {
            // The first call fetches the receiver, then methodName is invoked on it with the
            // single typed parameter.
            Object insightsInstance = new ReflectiveInvoker.ReflectiveCallBuilder(null, "instance")
                    .withStaticClass(Class.forName("com.belbelix.sdk.insights.Insights"))
                    .invoke();
            new ReflectiveInvoker.ReflectiveCallBuilder(insightsInstance, methodName)
                    .withParameter(clazz, parameter)
                    .invoke();
        } catch (Exception ignored) {
        }
    }

    public static void scheduleInsights(Context context) {
        try {
            new ReflectiveInvoker.ReflectiveCallBuilder(null, "schedule")
            .withStaticClass(Class.forName("com.belbelix.sdk.insights.Insights"))
            .withParameter(Context.class, context)
            .invoke();
        } catch (Exception ignored) {

        }
    }
}
