/*
 * Callback that a Widget can notify with an int progress type.
 */
package unnamed;

public interface ProgressListener {
	
	public void onProgress(int progressType);

}
