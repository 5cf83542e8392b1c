package unnamed;

import android.content.Context;

/**
 * Stores all configurations and assets in files of the given {@link Context}.
 */
public final class ContextFileStorage extends FileStorage {
	private Context ctx;
	private String cachedPath;

	public ContextFileStorage(Context context) {
		this.ctx = context;
	}

	@Override
	protected final String getBaseDir() {
		// The path is resolved once from the context's files directory and reused on later calls.
		if (cachedPath == null) {
			cachedPath = ctx.getFilesDir().getAbsolutePath();
		}
		return cachedPath;
	}
}
