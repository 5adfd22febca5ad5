package com.lornerex.split.camera.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the story's photos side by side: a tap frames a photo, an effect is applied to the framed
 * photos, and the caption is typed below them. Done saves the story picture and opens the share
 * screen.
 */
public class EditingActivity extends Activity {
	// The caption's font, an asset named without ".ttf", as the full view reads it from the config.
	private static final String FONT = "DejaVuSans";
	private int photos;
	private Typeface font;
	private MyView myView;
	private SplittedView splitView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editing);
		photos = getIntent().getIntExtra("photos", 0);
		font = Typeface.createFromAsset(getAssets(), FONT + ".ttf");
		myView = new MyView(this, newConfig(getIntent().getIntExtra("cutomizedWidth", 0),
				getIntent().getIntExtra("cutomizedHeight", 0)));
		myView.setup();
		((HorizontalScrollView) findViewById(R.id.activity_editing_hsv_photos)).addView(myView);
		// The story picture is made from the saved photos; its slots take their size once loaded.
		splitView = new SplittedView(this, newConfig(0, 0));

		EditText caption = (EditText) findViewById(R.id.activity_editing_et_caption);
		caption.setText(myView.textString);
		caption.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				myView.textString = s.toString();
				myView.invalidate();
			}
		});
	}

	/**
	 * Paddings, gap and caption style are those that ImageFullViewActivity uses to draw the
	 * picture again.
	 */
	private MyViewConfig newConfig(int bitmapWidth, int bitmapHeight) {
		return new MyViewConfig(bitmapWidth, bitmapHeight, getPixel(20.0f), getPixel(20.0f),
				getPixel(20.0f), getPixel(70.0f), getPixel(15.0f), photos, getPixel(24.0f),
				font, Color.BLACK);
	}

	int getPixel(float dip) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				r.getDisplayMetrics());
		return (int) px;
	}

	/**
	 * An effect button's tag is its code for SplittedView.setEffect; the effect is shown on every
	 * framed photo and recorded for the story picture.
	 */
	public void onEffect(View button) {
		int code = Integer.parseInt((String) button.getTag());
		for (int i = 0; i < photos; i++) {
			if (myView.stage[i]) {
				splitView.bitmapArray[i] = myView.bitmapArray[i];
				splitView.setEffect(code, i);
				myView.changed[i] = splitView.bitmapArray[i];
				myView.Effects[i] = code;
			}
		}
		myView.invalidate();
	}

	public void onDone(View button) {
		// The full view reads the caption as the config's last part, which an empty one would drop.
		String caption = myView.textString.length() > 0 ? myView.textString : " ";
		splitView.text = caption;
		splitView.Effects = myView.Effects;
		splitView.setup();
		MyViewConfig config = splitView.config;
		config.setBitmapWidth(splitView.bitmapArray[0].getWidth());
		config.setBitmapHeight(splitView.bitmapArray[0].getHeight());
		Bitmap picture = splitView.drawBitmap(Bitmap.createBitmap(splitView.calcWidth(),
				splitView.calcHeight(), Bitmap.Config.ARGB_8888));

		// "counter" is the number of the next picture; the share screen shows counter - 1.
		SharedPreferences preference = getSharedPreferences("savestorypreference", MODE_PRIVATE);
		int counter = Integer.parseInt(preference.getString("counter", "1"));
		try {
			File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/SplitCamera/Complete");
			folder.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(folder, "MyStory" + counter + ".png"));
			try {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "SD Card Not Found", Toast.LENGTH_LONG).show();
			return;
		}
		preference.edit().putString("counter", "" + (counter + 1)).commit();

		Intent intent = new Intent(getBaseContext(), ShareOptionsActivity.class);
		intent.putExtra("config", config.textSize + "break" + FONT + "break" + (float) config.textColor
				+ "break" + config.bitmapWidth + "break" + config.bitmapHeight + "break" + caption);
		intent.putExtra("photos", photos);
		startActivity(intent);
		finish();
	}
}
