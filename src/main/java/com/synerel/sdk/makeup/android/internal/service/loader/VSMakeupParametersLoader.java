/*
 * Builds a VSMakeupParameters from a product array on an AsyncTask background thread.
 * doInBackground turns each product into a texture-loading Task through getValidTask, and only
 * lipstick products holding textures keyed 0, 1 and 2 yield one. It then runs each task's
 * doInBackground directly on the same thread instead of executing it as an AsyncTask. A successful
 * lipstick task writes into the shared mParameters, which is returned. onPostExecute reports
 * success or failure on the main thread and then calls onCommResult, which cancellation also
 * triggers.
 */
package com.synerel.sdk.makeup.android.internal.service.loader;

import android.os.AsyncTask;

import com.synerel.sdk.makeup.android.internal.parameters.VSLipstickParameters;
import com.synerel.sdk.makeup.android.internal.parameters.VSMakeupParameters;
import com.synerel.sdk.makeup.android.internal.service.VSMakeupPartsPosition;
import com.synerel.sdk.makeup.android.internal.service.VSMakeupProduct;
import com.synerel.sdk.makeup.android.internal.service.VSMakeupTexture;
import com.synerel.sdk.makeup.base.logging.VSLogger;

import java.util.LinkedList;
import java.util.List;

/**
 * <pre>
 * 彩妆参数加载
 * </pre>
 */
public abstract class VSMakeupParametersLoader extends
		AsyncTask<VSMakeupProduct[], Void, VSMakeupParameters> {

	/**
	 * The products given at construction; doInBackground ignores the varargs passed to execute.
	 */
	private VSMakeupProduct[] mProducts;
	/**
	 * Created lazily by a successful LipstickTask; it stays null if no task succeeds, which
	 * onPostExecute reports as a failure.
	 */
	private VSMakeupParameters mParameters;

	public VSMakeupParametersLoader(VSMakeupProduct[] products) {
		mProducts = products;
	}

	@Override
	protected VSMakeupParameters doInBackground(final VSMakeupProduct[]... params) {

		if (mProducts == null || mProducts.length == 0) {
			return null;
		}

		// Allocated only when the first valid task appears, so null afterwards means no product
		// produced a task.
		List<Task> taskList = null;
		for (VSMakeupProduct product : mProducts) {
			Task task = getValidTask(product);
			if (task != null) {
				if (taskList == null) {
					taskList = new LinkedList<>();
				}
				taskList.add(task);
			}
		}

		if (taskList == null) {
			return null;
		}

		// each task loads its textures synchronously on this background thread
		for (Task task : taskList) {
			// Calling the inherited doInBackground directly blocks this thread until the task's
			// images finish; the null argument is unused because the loader reads its own array.
			VSMakeupTexture[] keys = task.doInBackground((VSMakeupTexture[][]) null);
			if (keys != null) {
				task.onLoaded(keys);
			} else {
				task.onLoadedFailed();
			}
			// Runs after either outcome, matching the order used by the texture loader's
			// onPostExecute.
			task.onCommResult();
		}

		return mParameters;
	}

	/**
	 * Returns null when a product has no parts position, has a non-lipstick position, or lacks any
	 * of texture keys 0, 1 and 2. Example: keys 2, 0, 1 produce a task whose array is reordered to
	 * full, upper, down, while keys 0, 1, 1 leave down null and produce no task. A later texture
	 * with a repeated key replaces the earlier one.
	 */
	public Task getValidTask(VSMakeupProduct product) {
		VSMakeupPartsPosition position = product.getPartsPosition();
		LipstickTask task = null;
		if (position != null) {
			switch (position) {
			case Lipstick:
				VSMakeupTexture[] textures = product.textures;
				// Fewer than three entries cannot hold all three keys, so such arrays are skipped
				// before scanning.
				if (textures != null && textures.length >= 3) {
					VSMakeupTexture full = null;
					VSMakeupTexture upper = null;
					VSMakeupTexture down = null;
					for (int i = 0; i < textures.length; i++) {
						VSMakeupTexture texture = textures[i];
						if (texture != null) {
							if (texture.key == 0) {
								full = texture;
							} else if (texture.key == 1) {
								upper = texture;
							} else if (texture.key == 2) {
								down = texture;
							}
						}
					}
					if (full != null && upper != null && down != null) {
						task = new LipstickTask(product, new VSMakeupTexture[]{
								full, upper, down
						});
					}
				}
				break;
			default:
				break;
			}
		}
		return task;
	}

	/**
	 * Being an inner class lets subclasses write the outer mParameters; it runs only through the
	 * outer doInBackground's direct calls.
	 */
	private abstract class Task extends VSMakeupTexturesLoader {

		VSMakeupProduct product;

		public Task(VSMakeupProduct product, VSMakeupTexture[] mTextures) {
			super(mTextures);
			this.product = product;
		}

		@Override
		protected VSMakeupTexture[] doInBackground(VSMakeupTexture[]... params) {
			VSLogger.debug(getType() + " | TODO load textures");
			return super.doInBackground(params);
		}

		protected abstract String getType();

		@Override
		protected void onLoaded(VSMakeupTexture[] keyModels) {
			VSLogger.debug(getType() + " | load textures success");
		}

		@Override
		protected void onLoadedFailed() {
			VSLogger.debug(getType() + " | load textures failed");
		}

		/**
		 * Empty, so the per-task common step does nothing.
		 */
		@Override
		protected void onCommResult() {
		}
	}

	private class LipstickTask extends Task {

		public LipstickTask(VSMakeupProduct product, VSMakeupTexture[] mTextures) {
			super(product, mTextures);
		}

		@Override
		protected String getType() {
			return "lipstick";
		}

		@Override
		protected void onLoaded(VSMakeupTexture[] keys) {
			super.onLoaded(keys);
			// Shared across tasks, so a later lipstick product replaces the lipstickParameters set
			// by an earlier one.
			if (mParameters == null) {
				mParameters = new VSMakeupParameters();
			}
			VSLipstickParameters parameters = new VSLipstickParameters();
			mParameters.lipstickParameters = parameters;
			// Each rgb string becomes an int through VSMakeupProduct.parseColor; when rgb is null,
			// rgbs stays unset.
			if (product.rgb != null) {
				parameters.rgbs = new int[product.rgb.length];
				for (int i = 0; i < product.rgb.length; i++) {
					parameters.rgbs[i] = VSMakeupProduct.parseColor(product.rgb[i]);
				}
			}
			parameters.textures = keys;
			parameters.lipStyle = product.makeupStyle;
			parameters.lightStyle = product.lightStyle;
		}

	}

	protected abstract void onLoaded(VSMakeupParameters parameters);

	protected abstract void onLoadedFailed();

	protected abstract void onCommResult();

	@Override
	protected final void onPostExecute(VSMakeupParameters parameters) {
		if (parameters == null) {
			onLoadedFailed();
		} else {
			onLoaded(parameters);
		}
		onCommResult();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		onCommResult();
	}
}
