// Stand-in for the profile installer's result callback.
package profile;

public interface InitExceptionHandler {
    void onResultReceived(int code, Object data);
}
