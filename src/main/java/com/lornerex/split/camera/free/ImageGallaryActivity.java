/*
 * Lists every file in SplitCamera/Complete on external storage as a grid of thumbnails; tapping
 * one asks another app to show it. pathList is filled once in onCreate before the adapter is set.
 * It backs the adapter's count, the thumbnails and the click handler, so a grid position indexes
 * the same name everywhere. Thumbnails are decoded, downsampled, in getView each time a cell is
 * bound, with no caching.
 */
package com.lornerex.split.camera.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ImageGallaryActivity extends Activity {
	String[] pathList;
	SharedPreferences preference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preference = getSharedPreferences(
				"storypreference", MODE_PRIVATE);
		setContentView(R.layout.activity_image_gallary);
		// Must run before setAdapter, because getCount reads pathList.
		fillList();
		GridView grid = (GridView) findViewById(R.id.activity_image_gv_gallary);
		grid.setAdapter(new ImageAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new task per tap, since an AsyncTask instance can be executed only once.
				backgroundTasks task = new backgroundTasks();
				task.path = pathList[position];
				task.execute();
			}
		});
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	class ImageAdapter extends BaseAdapter {

		public ImageAdapter() {
		}

		@Override
		public int getCount() {
			return pathList.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Reuses the recycled cell when the grid supplies one and inflates gridentry
			// otherwise.
			if (convertView == null) {

				convertView = layoutInflater.inflate(R.layout.gridentry, null);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.splitpicture);
			Bitmap bitmap = getImageBitmap(position);
			imageView.setImageBitmap(bitmap);

			return convertView;
		}

		private Bitmap getImageBitmap(int position) {
			int size = 10;
			String filepath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/SplitCamera/Complete";
			File file = new File(filepath, pathList[position]);
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass reads only the dimensions and allocates no pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), o);
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;

			// Halves the size while both halves stay at least size, adding one to scale per
			// halving. A 400x300 image goes 200x150, 100x75, 50x37, 25x18 and stops before 12x9,
			// giving scale 5, which the decoder rounds down to the power of two 4. An unreadable
			// file stops the loop at once and decodes to null.
			while (true) {
				if (width_tmp / 2 < size || height_tmp / 2 < size) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale++;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			Bitmap bitmap = BitmapFactory
					.decodeFile(file.getAbsolutePath(), o2);
			return bitmap;
		}

	}

	private File getFile(String name) {
		String filepath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/SplitCamera/Complete";
		File file = new File(filepath, name);
		return file;
	}

	private void fillList() {
		String[] names = getFileNames();
		// no folder yet means no pictures
		pathList = names != null ? names : new String[0];
	}

	/**
	 * Returns null when the path is missing or not a directory; list() gives bare names in no
	 * guaranteed order.
	 */
	private String[] getFileNames() {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/SplitCamera/Complete/";
		File m_file = new File(path);
		if (m_file.isDirectory())
			return m_file.list();
		return null;
	}

	int getPixel(float dip) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				r.getDisplayMetrics());
		return (int) px;
	}

	private class backgroundTasks extends AsyncTask<Void, Void, Void> {
		String path;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Any exception, such as no app handling images, is logged and ends the gallery.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Intent i = new Intent();
				i.setAction(android.content.Intent.ACTION_VIEW);
				i.setDataAndType(
						Uri.parse("file://" + getFile(path).getAbsolutePath()),
						"image/*");
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

	}
}
