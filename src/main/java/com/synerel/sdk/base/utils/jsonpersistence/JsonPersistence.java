/*
 * Saves objects or strings to files as UTF-8 JSON, reads them back with Gson, and deletes them,
 * running each save, read and delete as a job on ThreadPoolUtil. Jobs are serialized per file
 * path: queue appends to a pending queue keyed by the path, and nextJob starts one only when none
 * is running for that path, so operations on one file run in submission order. When a job's
 * afterJob runs, it frees the path and starts the next pending job. Object saves wrap Gson output
 * under the "data" key, the shape that JsonBaseData subclasses are parsed from on read, and read
 * results are posted to the UI thread.
 */
package com.synerel.sdk.base.utils.jsonpersistence;

import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPersistence {

	public static final String DATA_TAG = "data";

	public interface JsonPersistenceCallback {
		public <T> void onResult(boolean success, T data);
	}

	public static final String THREAD_NAME = "JsonPersistenceJob";
	/**
	 * Jobs still waiting, per file path; an entry is dropped once its queue is found empty.
	 */
	private static ConcurrentHashMap<String, ConcurrentLinkedQueue<ProvityRunnable>> sPendingJob = new ConcurrentHashMap<String, ConcurrentLinkedQueue<ProvityRunnable>>(4);
	/**
	 * The one job executing for each path; allowing at most one per key is what keeps access to a
	 * file in order.
	 */
	private static ConcurrentHashMap<String, ProvityRunnable> sRuningJob = new ConcurrentHashMap<String, ProvityRunnable>(4);

	/**
	 * Every save and read is skipped unless external storage is mounted, whatever path is passed.
	 */
	public static boolean isSDCardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Fire-and-forget: there is no callback, and the boolean result of the save is discarded.
	 */
	public static void saveJsonAsync(final Object obj, final Class<?> type, final String filePath) {
		ProvityRunnable job = new JsonPersistenceJob(filePath) {
			@Override
			public void job() {
				saveJsonSync(obj, type, filePath);
			}
		};
		queue(filePath, job);
	}

	/**
	 * Gson serializes obj as type, and the result is wrapped: [1,2] is saved as {"data":[1,2]},
	 * and {"a":1} as {"data":{"a":1}}. A null obj or the Gson output "null" returns false without
	 * touching the file. A top-level primitive such as a string fails JSONObject parsing, is
	 * caught, and returns false.
	 */
	private static boolean saveJsonSync(Object obj, Class<?> type, String filePath) {
		if (obj != null) {
			try {
				String json = new Gson().toJson(obj, type);
				JSONObject jsob = new JSONObject();
				if (!json.equalsIgnoreCase("null")) {
					if (json.startsWith("[")) {
						JSONArray data = new JSONArray(json);
						jsob.put(DATA_TAG, data);
					} else {
						JSONObject data = new JSONObject(json);
						jsob.put(DATA_TAG, data);
					}

					return saveJsonSync(jsob, filePath);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private static boolean saveJsonSync(JSONObject jsonObject, String filePath) {
		return saveJsonSync(jsonObject.toString(), filePath);
	}

	/**
	 * Returns false and writes nothing when storage is not mounted or jsonStr is null or empty.
	 * Otherwise it creates missing parent directories and the file, then replaces the whole
	 * content, since append is false.
	 */
	private static boolean saveJsonSync(String jsonStr, String filePath) {
		boolean saved = false;
		if (isSDCardExist() && !TextUtils.isEmpty(jsonStr)) {
			FileOutputStream fos = null;
			try {
				File file = new File(filePath);

				if (!file.exists()) {
					File parent = file.getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}
					file.createNewFile();
				}

				fos = new FileOutputStream(file, false);
				fos.write(jsonStr.getBytes("UTF-8"));
				saved = true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Flush and close happen in finally so the stream is released even when write
				// throws; a close failure does not change saved.
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return saved;
	}

	/**
	 * Writes jsonStr as is, without the data wrapper. The callback gets the save result and null
	 * data, and it is called inside the job rather than posted to the UI thread as read results
	 * are.
	 */
	public static void saveJsonAsync(final String jsonStr, final String filePath, final JsonPersistenceCallback callback) {
		ProvityRunnable runnable = new JsonPersistenceJob(filePath) {
			@Override
			public void job() {
				boolean saved = saveJsonSync(jsonStr, filePath);
				if (callback != null) {
					callback.onResult(saved, null);
				}
			}
		};
		queue(filePath, runnable);
	}

	/**
	 * Queued like saves, so a save submitted earlier for the same path finishes before the file is
	 * removed.
	 */
	public static void deleteCache(final String filePath) {
		ProvityRunnable runnable = new JsonPersistenceJob(filePath) {
			@Override
			public void job() {
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
			}
		};
		queue(filePath, runnable);
	}

	/**
	 * Synchronized together with nextJob, so enqueueing and the running check cannot interleave
	 * between threads.
	 */
	private static synchronized void queue(String key, ProvityRunnable runnable) {
		ConcurrentLinkedQueue<ProvityRunnable> q = sPendingJob.get(key);
		if (q == null) {
			q = new ConcurrentLinkedQueue<ProvityRunnable>();
			sPendingJob.put(key, q);
		}
		q.offer(runnable);
		// Starts the job now only if nothing is running for this key; otherwise it waits until the
		// running job's afterJob calls nextJob.
		nextJob(key);
	}

	/**
	 * If no job is running for key, this moves the head of its pending queue to running and
	 * submits it.
	 */
	private static synchronized void nextJob(String key) {
		ProvityRunnable runnable = sRuningJob.get(key);
		if (runnable == null) {
			ConcurrentLinkedQueue<ProvityRunnable> q = sPendingJob.get(key);
			if (q != null) {
				ProvityRunnable rs = q.poll();
				if (rs != null) {
					sRuningJob.put(key, rs);
					ThreadPoolUtil.execute(rs);
				} else {
					// An empty queue is removed so the map holds only paths with work left.
					sPendingJob.remove(key);
				}
			}
		}
	}

	/**
	 * type must extend JsonBaseData so that the saved {"data":...} document maps onto its data
	 * field.
	 */
	public static <R extends JsonBaseData> void getDataAsync(final Class<R> type, final String filePath, final JsonPersistenceCallback callback) {
		ProvityRunnable job = new JsonPersistenceJob(filePath) {
			@Override
			public void job() {
				getDataSync(type, filePath, callback);
			}
		};
		queue(filePath, job);
	}

	/**
	 * Does nothing at all, not even a failure callback, when callback is null or storage is not
	 * mounted. Otherwise it posts (true, data) to the UI thread after parsing, or (false, null)
	 * when the file is missing or reading or parsing throws.
	 */
	private static <R extends JsonBaseData> void getDataSync(final Class<R> type, final String filePath, final JsonPersistenceCallback callback) {
		if (callback != null && isSDCardExist()) {
			InputStream inputStream = null;
			File file = new File(filePath);
			if (file.exists()) {
				try {
					inputStream = new FileInputStream(file);
					final R data = new Gson().fromJson(new InputStreamReader(inputStream, "UTF-8"), type);
					ThreadPoolUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								callback.onResult(true, data);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					// Returning here skips the failure callback below, while finally still closes
					// the stream.
					return;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				ThreadPoolUtil.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onResult(false, null);
					}
				});
			} else {
				ThreadPoolUtil.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onResult(false, null);
					}
				});
			}
		}
	}

	
	/**
	 * Base for every queued job, keyed by the file path it works on.
	 */
	private static class JsonPersistenceJob extends ProvityRunnable {

		private String mKey;

		public JsonPersistenceJob(String key) {
			super(THREAD_NAME);
			mKey = key;
		}

		public void job() {
		}

		/**
		 * Releases the path's slot and starts the next pending job; without this, later jobs for
		 * the same path would stay queued.
		 */
		public void afterJob() {
			sRuningJob.remove(mKey);
			nextJob(mKey);
		}
	}
	
	/**
	 * Reads input to its end into memory; the input stream is not closed here.
	 */
	public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }
	
	/**
	 * Copies in 4096-byte chunks until read returns -1, then returns the byte count. total is an
	 * int, so it wraps negative past Integer.MAX_VALUE bytes.
	 */
	public static int copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        int total = 0;
        int n;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            total += n;
        }
        return total;
    }


}
