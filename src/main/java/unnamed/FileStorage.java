/*
 * Saves JSON configuration per scope, and raw asset bytes, as files under a base directory that
 * subclasses supply through getBaseDir. Config files go in a "config" subdirectory, named by the
 * lower-cased scope plus ".json". Assets go in an "assets" subdirectory, under the name that
 * Clock.toFileName gives. Errors inside the read and write blocks are logged and swallowed, so
 * callers see null or a missing file rather than an exception. After disable, loadConfig,
 * saveConfig and writeAsset return at once, while reads, checks, deletes and clean keep working.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrorio.android.configuration.ConfigManager.ConfigStorage;
import com.obrorio.android.configuration.ConfigManager.Scope;

public abstract class FileStorage implements ConfigStorage, AssetManager.AssetStorage {
	private final Logger2 log = Logger2.getInstance().forObject(this);
	/** Use to switch off data storage */
	private boolean disabled = false;

	/**
	 * Deletes depth-first: a plain file is removed at once, and a directory has its children
	 * removed before itself, because File.delete fails on a non-empty directory. A null argument
	 * does nothing; if listing a directory fails, only the directory itself is tried.
	 */
	static void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory != null) {
			if (fileOrDirectory.isFile()) {
				fileOrDirectory.delete();
				return;
			}

			File[] files = fileOrDirectory.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteRecursive(f);
				}
			}
			fileOrDirectory.delete();
		}
	}

	@Override
	public final JSONObject loadConfig(Scope scope) throws IOException, JSONException {
		if (disabled)
			return null;

		JSONObject result = null;
		File dir = getConfigDir();
		if (dir.exists()) {
			File file = new File(dir, scope.toString().toLowerCase() + ".json");
			if (file.exists()) {
				InputStream input = null;
				try {
					input = new BufferedInputStream(new FileInputStream(file));
					// The whole file is read into one buffer whose size comes from file.length()
					// cast to int.
					byte[] buffer = new byte[(int) file.length()];
					int read;
					// A read may return fewer bytes than asked for, so the loop moves offset
					// forward until the buffer is full or the stream ends. If it ends early, the
					// rest of the buffer stays zero.
					for (int offset = 0, toRead = buffer.length; offset < toRead; offset += read) {
						// read number of bytes available, but no more than
						// required
						read = input.read(buffer, offset, toRead - offset);
						if (read == -1) {
							// end of stream, break
							break;
						}
					}
					String data = new String(buffer, "UTF-8");

					log.debug("readConfigScope " + scope);
					result = new JSONObject(data);
				} catch (Exception e) {
					log.error(e);
					result = null;
				} finally {
					try {
						if (input != null) {
							input.close();
						}
					} catch (Throwable t) {
					}
				}
			}
		}
		return result;
	}

	@Override
	public final void saveConfig(Scope scope, JSONObject data) throws IOException {
		if (disabled)
			return;

		File dir = getConfigDir();
		if (!dir.exists()) {
			// mkdir creates only the last level, so the base directory must already exist for this
			// to succeed.
			dir.mkdir();
		}
		// A null argument saves an empty object "{}", so a later load returns an empty JSONObject
		// rather than null.
		if (data == null) {
			data = new JSONObject();
		}
		File file = new File(dir, scope.toString().toLowerCase() + ".json");
		// createNewFile returns false when the file already exists; the PrintWriter below
		// truncates and overwrites it in either case.
		if (!file.createNewFile()) {
			log.debug("could not create file " + file + ". Keep trying");
		}
		PrintWriter out = null;
		try {
			out = new PrintWriter(file);

			out.write(data.toString());
			log.debug("saveConfigScope " + scope);
		} catch (Exception e) {
			log.error(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Throwable t) {
			}
		}
	}

	private File getConfigDir() {
		return new File(getBaseDir(), "config");
	}

	@Override
	public final void writeAsset(String assetName, InputStream ins) {
		if (disabled)
			return;

		Tracer tracer = new Tracer(FileStorage.class, "saveAsset");
		try {
			tracer.start();
			File dst = getFile(assetName);
			FileOutputStream fos = null;

			try {
				dst.createNewFile();
				// Opening with append set to false truncates any asset already stored under this
				// name.
				fos = new FileOutputStream(dst, false);
				byte[] buffer = new byte[4096];
				int count;
				// Copies in 4096-byte chunks until the source reports -1. The source stream is
				// never closed here, so the caller keeps ownership of it.
				while ((count = ins.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
			} catch (IOException e) {
				log.error(e);
				// Drop the incomplete file so it is not taken for a stored asset.
				dst.delete();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						log.error(e);
					}
				}
			}
		} finally {
			tracer.stop();
		}
	}

	@Override
	public final boolean hasConfig() {
		File dir = getConfigDir();
		if (!dir.exists()) {
			return false;
		}
		// One existing file for any single scope is enough to return true.
		for (Scope scope : Scope.values()) {
			if (new File(dir, scope.toString().toLowerCase() + ".json").exists()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean hasAsset(String assetName) {
		return getFile(assetName).exists();
	}

	@Override
	public final File getFile(String assetName) {
		// Going through ensureDir means that hasAsset, readAsset and deleteAsset also create the
		// assets directory as a side effect.
		File dir = ensureDir("assets");
		return new File(dir, Clock.toFileName(assetName));
	}

	protected abstract String getBaseDir();

	public void clean() {
		Log.d("FileStorage", "Clean " + this);
		// Only these three subdirectories are removed; any other files under the base directory
		// stay.
		deleteRecursive(new File(getBaseDir(), "video-meta"));
		deleteRecursive(new File(getBaseDir(), "assets"));
		deleteRecursive(new File(getBaseDir(), "config"));
	}

	@Override
	public final byte[] readAsset(String assetName) {
		File file = getFile(assetName);
		if (file.exists()) {
			InputStream input = null;
			ByteArrayOutputStream output = null;

			try {
				byte[] asset = new byte[4096];
				output = new ByteArrayOutputStream();
				input = new FileInputStream(file);
				int count;
				// The asset is collected wholly in memory. The method returns null when the file
				// is missing or a read fails.
				while ((count = input.read(asset)) != -1) {
					output.write(asset, 0, count);
				}
				return output.toByteArray();
			} catch (IOException e) {
				log.error(e);
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException ignored) {
					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
		return null;
	}

	@Override
	public final void deleteAsset(String assetName) {
		getFile(assetName).delete();
	}

	/**
	 * Creates a single directory level, and the result of mkdir is not checked.
	 */
	final File ensureDir(String subDir) {
		File dir = new File(getBaseDir(), subDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir;
	}

	/** Immediately turn off storage functionality. */
	public final void disable() {
		this.disabled = true;
	}
}
