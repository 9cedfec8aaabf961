package app.editor;

/**
 * Told by ShareUtils when a share starts, and when it fails after starting.
 */
public interface HomeCallback {

    void onShareStart();

    void onShareFailed();
}
