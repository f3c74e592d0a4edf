package app.callback2;

/**
 * Declares no methods, so an implementation has nothing to override.
 */
public interface DismissListener {
}
