/*
 * Exposes one integer resource identifier as a shared constant.
 */
package app.resources;

public final class ResourceIds {
    /**
     * Callers inline this compile-time constant, so recompile them after changing it.
     */
    public static final int resId = 2131230896;
}
