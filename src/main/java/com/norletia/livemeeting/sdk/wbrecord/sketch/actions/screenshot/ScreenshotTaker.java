/*
 * Saves a bitmap as a PNG file, overwriting any existing file; the result only reports whether the
 * bitmap was usable.
 */
package com.norletia.livemeeting.sdk.wbrecord.sketch.actions.screenshot;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotTaker
{

	private static final String TAG = "ScreenShotTaker";

	/**
	 * @param bitmap
	 *            要保存的图片
	 * @param fileName
	 *            文件名
	 * @return bitmap 可用时为 true
	 */
	public static boolean doScreenShot(Bitmap bitmap, String fileName)
	{
		boolean result = true;
		if (bitmap != null && !bitmap.isRecycled())
		{
			File file = new File(fileName);
			FileOutputStream os = null;
			try
			{
				// false opens the file for overwrite rather than append.
				os = new FileOutputStream(file, false);
				// PNG is lossless, so the quality argument of 20 does not reduce image quality.
				bitmap.compress(Bitmap.CompressFormat.PNG, 20, os);// 将bitmap压缩成png类型的图片并输出到os对象中
			} catch (Exception e)
			{
			} catch (Throwable e)
			{
			} finally
			{
				if (os != null)
					try
					{
						os.close();
					} catch (IOException e)
					{
					}
			}
		}else{
			// A null or recycled bitmap is the only case that returns false.
			result = false;
		}


		return result;
	}
}
