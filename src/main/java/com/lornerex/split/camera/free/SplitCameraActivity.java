/*
 * Runs the capture screen for a photo story of up to five shots. The camera preview lives on a
 * SurfaceView, and each shot is decoded off the UI thread, cropped to a tall strip and saved as a
 * PNG under the SplitCamera folder of external storage; the user then keeps it with ok or discards
 * it with retake. Progress is kept in currentCamPosition and myStory, and also as a
 * space-separated string in the "storypreference" preferences, which restoreStory reads back. The
 * camera is opened from surfaceCreated, reopened in onResume after onPause released it, and
 * swapped by the camera button; safeCameraOpen releases any previous instance first. After two or
 * more kept shots, or at five, control passes to EditingActivity with the count and derived sizes.
 */
package com.lornerex.split.camera.free;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Deprecation warnings are suppressed because the android.hardware.Camera API is used throughout.
 */
@SuppressWarnings("deprecation")
public class SplitCameraActivity extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener
{
	/**
	 * Holder saved by surfaceCreated; onResume and the camera button reuse it to attach a reopened
	 * camera.
	 */
	SurfaceHolder holder;
	private SurfaceView camSurface;
	/**
	 * The open camera, or null after releaseCameraAndPreview; every open goes through
	 * safeCameraOpen.
	 */
	Camera splitcam = null;

	/**
	 * The current full-size shot. The background task's thread writes it and the ok handler reads
	 * it, and it is null when decoding or cropping failed.
	 */
	private Bitmap pictureBitmap;
	/**
	 * Parameters read from the open camera; setFlash edits and re-applies them, so a camera must
	 * have been opened first.
	 */
	private Camera.Parameters parameter;
	ProgressDialog progress;
	private ProgressDialog pcamera;
	/**
	 * Degrees returned by the display-orientation calculation; imageSetting rotates each shot by
	 * this amount.
	 */
	private int rotation;
	SharedPreferences preference;
	SharedPreferences.Editor editpreferences;
	Story myStory;
	int storyNumber;
	/**
	 * When cameraChange is true, findCamera picks a front-facing camera and imageSetting turns and
	 * flips the shot; pauseCalled tells onResume to reopen the camera that onPause released.
	 */
	boolean cameraChange, flashAvailable, frontCamAvail, pauseCalled;
	ImageView ok, retake, click, flash, chooseCamera;
	/**
	 * Number of kept shots, which is also the index of the next thumbnail box; updateState keeps
	 * it equal to the story's current stage.
	 */
	int currentCamPosition = 0;
	/**
	 * Size of the last cropped shot, public and static so other classes can read it.
	 */
	public static int pictureHeight = 0, pictureWidth = 0;
	/**
	 * Three quarters of the cropped shot's size, passed to EditingActivity.
	 */
	int customizedBitmapWidth, customizedBitmapHeight;
	public static final String PREF_ONE_TIME = "one_time";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The help screen is started on top only while the "icon_created" flag in the one_time
		// preferences is false; setup below continues either way.
		SharedPreferences introReq = getSharedPreferences(PREF_ONE_TIME,
				Context.MODE_PRIVATE);
		boolean helpShown = introReq.getBoolean("icon_created", false);
		if (!helpShown)
		{
			Intent iHelp = new Intent(SplitCameraActivity.this,
					HelpScreenActivity.class);
			startActivity(iHelp);
		}

		setContentView(R.layout.main);

		// The launching intent must carry this extra: "newstory" starts a fresh story and
		// "oldstory" reloads saved story 0.
		String identifier = getIntent().getStringExtra("identifier");
		preference = getSharedPreferences("storypreference", MODE_PRIVATE);
		editpreferences = preference.edit();

		if (identifier.equals("newstory"))
		{
			// The stored story number (0 when absent) is written back unchanged, together with
			// "savedStories" holding the same number as text.
			storyNumber = preference.getInt("storyNumber", 0);
			myStory = new Story();
			myStory.setStoryNumber(storyNumber);

			editpreferences.putString("savedStories", "" + myStory.getStoryNumber());
			editpreferences.putInt("storyNumber", storyNumber);
			editpreferences.commit();
		} else if (identifier.equals("oldstory"))
		{
			// Restoring reads PNGs from external storage, so when no writable mount exists the
			// dialog only offers ways to close the screen.
			if (chkForSdCard())
			{
				restoreStory();
			} else
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("SD card not mounted !!!");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								finish();
							}
						});
				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								finish();
							}
						});

				// Showing Alert Message
				alert.show();
			}

			// A restored story that already has five shots goes straight to editing without
			// showing the camera.
			if (currentCamPosition >= 5)
			{
				Intent intentc = new Intent(getBaseContext(),
						EditingActivity.class);
				intentc.putExtra("photos", currentCamPosition);
				intentc.putExtra("cutomizedHeight", customizedBitmapHeight);
				intentc.putExtra("cutomizedWidth", customizedBitmapWidth);
				if (pictureBitmap != null)
					pictureBitmap.recycle();
				startActivity(intentc);
				finish();
			}
		}
		pcamera = new ProgressDialog(this);
		pcamera.setMessage("Loading Camera..");
		pcamera.setCancelable(false);
		// The camera itself is opened later, when the surface reports that it was created.
		setCameraSurface();
		setListeners();
	}

	// Checks if external storage is available for writing.
	boolean chkForSdCard()
	{
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			// We can read and write the media
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
			// We can only read the media
			mExternalStorageWriteable = false;
		} else
		{
			// Something else is wrong. It may be one of many other
			// states, but all we need
			// to know is we can neither read nor write
			mExternalStorageWriteable = false;
		}

		return mExternalStorageWriteable;
	}//chkForSdCard()

	private void restoreStory()
	{
		int storyNo = 0;
		String splitter = " ";

		// The string has the form written by the ok handler, with single spaces between fields:
		// restore[0] is the stage, restore[1] the captured count, restore[2] the title, restore[3]
		// the camera and restore[4] the flash status.
		String result = preference.getString("Story" + storyNo, "");
		String restore[] = result.split(splitter);
		myStory = new Story(storyNo, restore[2], 0, Integer.parseInt(restore[1]),
				Integer.parseInt(restore[0]), restore[4], restore[3]);

		// One thumbnail is loaded per captured shot, starting from file index 0, so after the loop
		// currentCamPosition equals the captured count.
		int counter = Integer.parseInt(restore[1]);
		while (counter > 0)
		{
			ImageView boxphoto = getBoxPicture(currentCamPosition);
			boxphoto.setVisibility(View.VISIBLE);
			File file = getStoryFile(storyNo, currentCamPosition);
			Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());
			// Each loaded PNG overwrites the three-quarter sizes, so the last file read decides
			// what EditingActivity receives.
			customizedBitmapHeight = (image.getHeight() * 3) / 4;
			customizedBitmapWidth = (image.getWidth() * 3) / 4;
			// Thumbnail size is a fixed share of the display: on a 1080 by 1920 display,
			// 1080*10/94 gives 114 and 1920*10/114 gives 168 pixels.
			int width = getWindowManager().getDefaultDisplay().getWidth() * 10 / 94;
			int height = getWindowManager().getDefaultDisplay().getHeight() * 10 / 114;
			image = Bitmap.createScaledBitmap(image, width, height, false);
			boxphoto.setImageBitmap(image);
			currentCamPosition++;
			counter--;
		}// while
		// The box for the next shot is shown as an empty slot; at five shots getBoxPicture returns
		// the fifth box again.
		ImageView nextBox = getBoxPicture(currentCamPosition);
		nextBox.setVisibility(View.VISIBLE);
	}// RestoreStory

	private File getStoryFile(int storyNo, int currentStage)
	{
		String directory = Environment.getExternalStorageDirectory().getAbsolutePath();
		String fpath = directory + "/SplitCamera/";

		// Story and stage numbers are joined with no separator, so story 0 stage 3 is read from
		// "Story03.png"; saveStoryData builds the same name.
		File newRead = new File(fpath, "Story" + storyNo + currentStage + ".png");
		return newRead;
	}// getStoryFile()

	/**
	 * Finds the controls and registers the click listeners.
	 */
	private void setListeners()
	{
		retake = (ImageView) findViewById(R.id.retake);
		ok = (ImageView) findViewById(R.id.ok);
		click = (ImageView) findViewById(R.id.clickpic);
		chooseCamera = (ImageView) findViewById(R.id.choosecamera);
		// All three flash icons share one handler, since only one of them is visible at a time.
		findViewById(R.id.onflash).setOnClickListener(this);
		findViewById(R.id.offflash).setOnClickListener(this);
		flash = (ImageView) findViewById(R.id.autoflash);
		flash.setOnClickListener(this);

		ok.setClickable(true);
		retake.setClickable(true);
		chooseCamera.setClickable(true);
		click.setClickable(true);
		ok.setOnClickListener(this);
		// Tapping the preview requests autofocus.
		findViewById(R.id.surface).setOnClickListener(this);
		click.setOnClickListener(this);
		chooseCamera.setOnClickListener(this);
		retake.setOnClickListener(this);
		findViewById(R.id.finish).setOnClickListener(this);
		findViewById(R.id.countinue).setOnClickListener(this);
	} // setListeners()

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.surface:
			try
			{
				// Autofocus is requested with no callback; any exception, such as when no camera
				// is open, is ignored.
				splitcam.autoFocus(null);
			} catch (Exception e)
			{
			}

			break;
		case R.id.countinue:
			// Saved progress is kept here, because onDestroy clears the preferences only when no
			// shot was kept.
			finish();
			break;

		case R.id.finish:
			// At least two kept shots are needed; with fewer, the button does nothing.
			if (currentCamPosition >= 2)
			{
				Intent intentf = new Intent(getBaseContext(),
						EditingActivity.class);
				// These three extras are the same in all three hand-offs to EditingActivity.
				intentf.putExtra("photos", currentCamPosition);
				intentf.putExtra("cutomizedHeight", customizedBitmapHeight);
				intentf.putExtra("cutomizedWidth", customizedBitmapWidth);
				startActivity(intentf);
				finish();
			}
			break;

		case R.id.choosecamera:

			// The current camera is released before cameraChange flips, and findCamera then reads
			// the new value to pick front or back.
			releaseCameraAndPreview();

			cameraChange = !cameraChange;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
				int cameraIndex = findCamera();
				safeCameraOpen(cameraIndex, holder);
			} else
				safeCameraOpen(0, holder);

			break;
		case R.id.clickpic:
			// Every control is hidden so nothing else can be pressed while the shot is taken; ok
			// and retake appear when the background task ends.
			findViewById(R.id.finish).setVisibility(View.INVISIBLE);
			findViewById(R.id.countinue).setVisibility(View.INVISIBLE);

			if (frontCamAvail)
				chooseCamera.setVisibility(View.INVISIBLE);

			if (flashAvailable)
				flash.setVisibility(View.INVISIBLE);

			click.setVisibility(View.INVISIBLE);

			// Only the JPEG callback is given; taking a picture stops the preview, which ok and
			// retake restart.
			splitcam.takePicture(null, null, jpeg);
			break;
		case R.id.autoflash:
			setFlash();
			break;
		case R.id.onflash:
			setFlash();
			break;
		case R.id.offflash:
			setFlash();
			break;
		case R.id.ok:
			// The box is looked up before updateState advances the position, so the thumbnail goes
			// into the slot of the shot just kept, and the second lookup finds the next slot.
			ImageView boxpicture = getBoxPicture(currentCamPosition);
			int width = getWindowManager().getDefaultDisplay().getWidth() * 10 / 94;
			int height = getWindowManager().getDefaultDisplay().getHeight() * 10 / 114;
			// Needs a non-null pictureBitmap, which holds because onPostExecute shows ok only in
			// that case.
			boxpicture.setImageBitmap(Bitmap.createScaledBitmap(pictureBitmap, width,
					height, false));
			updateState();
			boxpicture = getBoxPicture(currentCamPosition);
			boxpicture.setVisibility(View.VISIBLE);

			((ImageView) findViewById(R.id.picture)).setImageBitmap(null);

			// Below five shots the preview restarts for the next one; the fifth shot goes to
			// editing.
			if (currentCamPosition < 5)
				splitcam.startPreview();
			else
			{
				Intent intentc = new Intent(getBaseContext(),
						EditingActivity.class);
				intentc.putExtra("photos", currentCamPosition);
				intentc.putExtra("cutomizedHeight", customizedBitmapHeight);
				intentc.putExtra("cutomizedWidth", customizedBitmapWidth);
				startActivity(intentc);
				finish();
			}

			if (currentCamPosition >= 2)
				findViewById(R.id.finish).setVisibility(View.VISIBLE);
			if (currentCamPosition >= 1)
				findViewById(R.id.countinue).setVisibility(View.VISIBLE);

			if (frontCamAvail)
				chooseCamera.setVisibility(View.VISIBLE);

			if (flashAvailable)
				flash.setVisibility(View.VISIBLE);

			click.setVisibility(View.VISIBLE);
			ok.setVisibility(View.INVISIBLE);
			retake.setVisibility(View.INVISIBLE);
			// The progress string is also written after the hand-off, and its field order must
			// match what restoreStory splits.
			editpreferences.putString(
					"Story" + storyNumber,
					myStory.getCurrentStage() + " " + myStory.getCapturedPhotos() + " "
							+ myStory.getStoryTitle() + " " + myStory.getUsingCamera()
							+ " " + myStory.getFlashstatus());

			editpreferences.commit();
			break;
		// Retake leaves the stage unchanged, so the next capture is saved under the same file name
		// and replaces the discarded PNG.
		case R.id.retake:
			((ImageView) findViewById(R.id.picture)).setImageBitmap(null);

			if (currentCamPosition >= 2)
				findViewById(R.id.finish).setVisibility(View.VISIBLE);
			if (currentCamPosition >= 1)
				findViewById(R.id.countinue).setVisibility(View.VISIBLE);

			if (frontCamAvail)
				chooseCamera.setVisibility(View.VISIBLE);

			if (flashAvailable)
				flash.setVisibility(View.VISIBLE);

			click.setVisibility(View.VISIBLE);
			ok.setVisibility(View.INVISIBLE);
			retake.setVisibility(View.INVISIBLE);
			splitcam.startPreview();
			break;
		}// switch
	}// onClick()

	private void setCameraSurface()
	{
		camSurface = (SurfaceView) findViewById(R.id.surface);
		SurfaceHolder surfaceHolder = camSurface.getHolder();
		// Push-buffer surfaces are what the old camera preview API needs on early Android
		// versions.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
	}// setCameraSurface

	/**
	 * Cycles the flash mode from AUTO to ON to OFF and back to AUTO, shows the matching icon and
	 * points the flash field at it, so later show and hide calls act on the visible icon. A mode
	 * outside these three is left unchanged, but the parameters are applied to the camera in every
	 * case.
	 */
	private void setFlash()
	{
		String flashstatus = parameter.getFlashMode();
		if (flashstatus.equals(Camera.Parameters.FLASH_MODE_AUTO))
		{
			parameter.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			findViewById(R.id.autoflash).setVisibility(View.GONE);
			flash = (ImageView) findViewById(R.id.onflash);
			flash.setVisibility(View.VISIBLE);
		} else if (flashstatus.equals(Camera.Parameters.FLASH_MODE_ON))
		{
			parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			findViewById(R.id.onflash).setVisibility(View.GONE);
			flash = (ImageView) findViewById(R.id.offflash);
			flash.setVisibility(View.VISIBLE);
		} else if (flashstatus.equals(Camera.Parameters.FLASH_MODE_OFF))
		{
			parameter.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			findViewById(R.id.offflash).setVisibility(View.GONE);
			flash = (ImageView) findViewById(R.id.autoflash);
			flash.setVisibility(View.VISIBLE);
		}
		splitcam.setParameters(parameter);
	}// setFlash

	/**
	 * Camera callbacks arrive on the thread that opened the camera, here the UI thread, so
	 * decoding and saving are handed to an AsyncTask.
	 */
	Camera.PictureCallback jpeg = new Camera.PictureCallback()
	{
		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{
			backgroundTasks mTask = new backgroundTasks(data);
			mTask.execute();
		}
	};

	/**
	 * Writes pictureBitmap as a PNG named from the story number and the current stage, and creates
	 * the SplitCamera folder when it is missing.
	 */
	private void saveStoryData()
	{
		FileOutputStream fop = null;
		try
		{
			String directory = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/SplitCamera/";
			File newDirectory = new File(directory);
			if (!newDirectory.exists())
			{
				newDirectory.mkdir();
			}
			File newFile = new File(directory, "Story" + storyNumber
					+ myStory.getCurrentStage() + ".png");
			// An existing file is deleted and created again, so the new shot replaces it.
			if (!newFile.createNewFile())
			{
				newFile.delete();
				newFile.createNewFile();
			}
			fop = new FileOutputStream(newFile);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value is ignored; the whole image is compressed into
			// memory and then written in one call.
			pictureBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			fop.write(out.toByteArray());
			fop.flush();
		} catch (Exception e)
		{
			// This runs on the background task's thread, so the toast is shown from the UI thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(getApplicationContext(), "SD Card Not Found",
							Toast.LENGTH_LONG).show();
				}
			});
		} finally
		{
			// The stream is closed also when the write failed.
			try
			{
				if (fop != null)
					fop.close();
			} catch (IOException e)
			{
			}
		}
	}// saveStoryData()

	/**
	 * Decodes and saves one shot: onPreExecute and onPostExecute run on the UI thread,
	 * doInBackground on a worker thread.
	 */
	private class backgroundTasks extends AsyncTask<Void, Void, Void>
	{
		byte[] data;

		public backgroundTasks(byte[] data)
		{
			this.data = data;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// progress is created in onResume, so it exists by the time a shot can be taken.
			if (!progress.isShowing())
				progress.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{

			try
			{
				pictureBitmap = decodeByteArray(data);
				imageSetting();
			} catch (Exception e)
			{
				// A failed decode or crop leaves no picture for "ok" to keep.
				pictureBitmap = null;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			progress.dismiss();
			if (pictureBitmap != null)
				ok.setVisibility(View.VISIBLE);
			// Retake is offered whether or not a picture could be kept.
			retake.setVisibility(View.VISIBLE);
		}

	}// ASYNCKTASK

	/**
	 * Maps positions 0 to 4 onto the five thumbnail boxes; any other index falls back to the fifth
	 * box.
	 */
	private ImageView getBoxPicture(int index)
	{
		ImageView imageView;
		switch (index)
		{
		case 0:
			imageView = (ImageView) findViewById(R.id.activity_share_options_iv_header);
			break;
		case 1:
			imageView = (ImageView) findViewById(R.id.imageView2);
			break;
		case 2:
			imageView = (ImageView) findViewById(R.id.imageView3);
			break;
		case 3:
			imageView = (ImageView) findViewById(R.id.imageView4);
			break;
		case 4:
			imageView = (ImageView) findViewById(R.id.imageView5);
			break;
		default:
			imageView = (ImageView) findViewById(R.id.imageView5);
		}

		return imageView;
	}

	/**
	 * Advances the stage and the captured count by one each and copies the new stage into
	 * currentCamPosition; an exception is ignored and leaves the values where they stopped.
	 */
	private void updateState()
	{
		try
		{
			myStory.setCurrentStage(myStory.getCurrentStage() + 1);
			currentCamPosition = myStory.getCurrentStage();
			myStory.setCapturedPhotos(myStory.getCapturedPhotos() + 1);
		} catch (Exception e)
		{

		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
	}

	/**
	 * Returns the index of the first camera facing the way cameraChange asks, front when true and
	 * back when false; if none matches or the lookup throws, index 0 is used.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private int findCamera()
	{
		int cameraIndex = 0;
		try
		{
			int numbersOfCamera = Camera.getNumberOfCameras();
			for (int i = 0; i < numbersOfCamera; i++)
			{
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(i, info);
				if (cameraChange)
				{
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
					{
						cameraIndex = i;
						break;
					}
				} else
				{
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
					{
						cameraIndex = i;
						break;
					}
				}
			}
		} catch (Exception e)
		{
		}
		return cameraIndex;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		int cameraIndex = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			cameraIndex = findCamera();
		}
		// The holder is kept so onResume and the camera button can attach a reopened camera to it.
		this.holder = holder;
		safeCameraOpen(cameraIndex, holder);

	}

	/**
	 * Sets the preview rotation so the preview appears upright on the current display and returns
	 * the degrees used. For a back camera mounted at 90 with the display at rotation 0, (90 - 0 +
	 * 360) % 360 gives 90. A front camera mirrors its preview, so the sum is negated: mounted at
	 * 270 with rotation 0, (360 - 270 % 360) % 360 gives 90. Any exception returns 0.
	 */
	public static int setCameraDisplayOrientation(Activity activity,
			int cameraId, Camera camera)
	{
		int result = 0;
		try
		{
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			int rotation = activity.getWindowManager().getDefaultDisplay()
					.getRotation();
			int degrees = 0;
			switch (rotation)
			{
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			}

			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			{
				result = (360 - ((degrees + info.orientation) % 360)) % 360;
			} else
			{
				System.out.println("Value of screen orientation needed......"
						+ info.orientation + "  Degrees : " + degrees);
				result = ((info.orientation - degrees) + 360) % 360;
			}
			camera.setDisplayOrientation(result);
		} catch (Exception e)
		{
			result = 0;
		}
		return result;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	/**
	 * Decodes the JPEG at a reduced sample size chosen from the display width.
	 */
	private Bitmap decodeByteArray(byte[] data)
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// inJustDecodeBounds fills only o.outWidth and o.outHeight, without allocating pixels.
		BitmapFactory.decodeByteArray(data, 0, data.length, o);

		// Find the current correct size to use
		int requiredSize = getWindowManager().getDefaultDisplay().getWidth();
		Log.i("req param", getWindowManager().getDefaultDisplay().getWidth() + "    "
				+ getWindowManager().getDefaultDisplay().getHeight());
		int width = o.outWidth, inSamplesize = 1;
		// Halves the width until one more halving would fall below the display width, adding one
		// to the sample size each time. An outWidth of 4000 on a 1080-wide display halves once to
		// 2000 and then stops, since 1000 is below 1080, giving inSampleSize 2.
		while (true)
		{
			if (width / 2 < requiredSize)
				break;
			width /= 2;
			inSamplesize++;
		}

		// Decode bitmap with inSampleSize set
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = inSamplesize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, o2);
	}

	/**
	 * Brings pictureBitmap to display size and upright, crops it to a strip, then saves it or
	 * reports that storage is missing.
	 */
	private void imageSetting()
	{
		Log.i("param", "Width : " + pictureBitmap.getWidth() + " Height : "
				+ pictureBitmap.getHeight());

		// For 90 or 270 degrees the width and height are swapped before scaling, so the rotation
		// restores the display's shape: on 1080 by 1920 the shot is scaled to 1920 by 1080, then
		// turned to 1080 by 1920.
		if (rotation == 90 || rotation == 270)
		{
			pictureBitmap = Bitmap.createScaledBitmap(pictureBitmap,
					getWindowManager().getDefaultDisplay().getHeight(),
					getWindowManager().getDefaultDisplay().getWidth(), false);
			pictureBitmap = rotate(pictureBitmap, rotation);
		} else
		{
			pictureBitmap = Bitmap.createScaledBitmap(pictureBitmap,
					getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight(), false);
			pictureBitmap = rotate(pictureBitmap, rotation);

		}
		// One eighth is cut from the top and from the bottom, and the strip is half as wide as it
		// is tall: height 1920 gives escapePixels 240, pictureHeight 1440, pictureWidth 720, and
		// three-quarter sizes 1080 and 540. The crop starts at the left edge and fits only while
		// the bitmap is at least pictureWidth wide; otherwise createBitmap throws and the
		// background task clears the picture.
		int originalBitmapHeight = pictureBitmap.getHeight();
		int escapePixels = pictureBitmap.getHeight() / 8;
		pictureHeight = originalBitmapHeight - 2 * escapePixels;
		customizedBitmapHeight = pictureHeight * 3 / 4;
		pictureWidth = pictureHeight / 2;
		customizedBitmapWidth = pictureWidth * 3 / 4;
		pictureBitmap = Bitmap.createBitmap(pictureBitmap, 0, escapePixels, pictureWidth,
				pictureHeight);

		// For the front camera the strip is turned 180 degrees and passed through flipHorizontal.
		if (cameraChange)
		{
			MyFilters temp = new MyFilters();
			pictureBitmap = rotate(pictureBitmap, 180);
			pictureBitmap = temp.flipHorizontal(pictureBitmap);
		}

		// The strip is saved only when external storage is writable; otherwise the dialog offers
		// ways to close the screen.
		if (chkForSdCard())
			saveStoryData();
		else
		{

			final AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("SD card not mounted !!!");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			});
			alert.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							finish();
						}
					});

			// Showing Alert Message. This runs on the background task's thread, so the dialog is
			// shown from the UI thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					alert.show();
				}
			});
		}
	}// imageSetting()

	/**
	 * Returns the input unchanged for 0 degrees or null. Otherwise it rotates about the centre
	 * into a new filtered bitmap sized to the rotated bounds, so 90 or 270 swaps width and height.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degree)
	{
		if (degree == 0 || bitmap == null)
		{
			return bitmap;
		}
		Matrix m = new Matrix();
		m.setRotate(degree, (float) bitmap.getWidth() / 2,
				(float) bitmap.getHeight() / 2);

		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), m, true);
	}

	@Override
	public void onBackPressed()
	{
		// With no kept shot, every key in "storypreference" is removed, including storyNumber and
		// the saved progress.
		if (currentCamPosition == 0)
		{
			editpreferences.clear();
			editpreferences.commit();
		}// if

		try
		{
			// A null bitmap throws here, and the exception is ignored.
			pictureBitmap.recycle();
			pictureBitmap = null;
		} catch (Exception e)
		{
		}
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// The camera is released before the screen goes away.
		releaseCameraAndPreview();

		if (currentCamPosition == 0)
		{
			editpreferences.clear();
			editpreferences.commit();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		pauseCalled = true;
		// The camera is released on every pause, and pauseCalled makes onResume open it again with
		// the saved holder.
		releaseCameraAndPreview();
	}

	/**
	 * Opens camera id (the default camera, fixed at 90 degrees, before Gingerbread), then applies
	 * orientation and flash, shows the camera button only when more than one camera exists,
	 * attaches the holder and starts the preview. Returns true only when all of this ran without
	 * an exception; the callers here ignore the result.
	 */
	private boolean safeCameraOpen(int id, SurfaceHolder holder)
	{
		boolean qOpened = false;
		try
		{
			releaseCameraAndPreview();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				splitcam = Camera.open(id);
			else
				splitcam = Camera.open();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
				rotation = setCameraDisplayOrientation(this, id,
						splitcam);
			} else
			{
				splitcam.setDisplayOrientation(90);
				rotation = 90;
			}

			parameter = splitcam.getParameters();
			// A null flash mode means the camera has no flash. Otherwise the mode starts at AUTO,
			// which is where the setFlash cycle begins, and the AUTO icon is the one shown.
			if (parameter.getFlashMode() != null)
			{
				flashAvailable = true;

				parameter.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				flash.setVisibility(View.GONE);
				flash = (ImageView) findViewById(R.id.autoflash);
				flash.setVisibility(View.VISIBLE);
			} else
			{
				flashAvailable = false;
				flash.setVisibility(View.GONE);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
				// Any device with more than one camera is treated as having a front camera.
				if (Camera.getNumberOfCameras() == 1)
				{
					chooseCamera.setVisibility(View.GONE);
				} else
				{
					frontCamAvail = true;
				}
			} else
			{
				chooseCamera.setVisibility(View.GONE);
			}
			splitcam.setParameters(parameter);

			try
			{
				// A failed attachment is only logged, and the preview is started anyway.
				splitcam.setPreviewDisplay(holder);
			} catch (IOException e)
			{
				e.printStackTrace();
			}

			splitcam.startPreview();

			qOpened = (splitcam != null);
		} catch (Exception e)
		{
			Log.e(getString(R.string.app_name), "failed to open Camera");
			e.printStackTrace();
		}

		return qOpened;
	}

	private void releaseCameraAndPreview()
	{
		if (splitcam != null)
		{
			splitcam.stopPreview();
			splitcam.release();
			splitcam = null;
		}
	}

	@Override
	protected void onResume()
	{
		// Finish stays hidden below two kept shots, and continue at one or fewer.
		if (currentCamPosition < 2)
			findViewById(R.id.finish).setVisibility(View.INVISIBLE);
		if (currentCamPosition <= 1)
			findViewById(R.id.countinue).setVisibility(View.INVISIBLE);
		// The camera is reopened here only after onPause; on the first resume, surfaceCreated
		// opens it instead.
		if (pauseCalled)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
				int cameraIndex = findCamera();
				safeCameraOpen(cameraIndex, holder);
			} else
				safeCameraOpen(0, holder);
			pauseCalled = false;
		}

		super.onResume();

		// A fresh capture dialog is made on each resume, for the background task to show and
		// dismiss.
		progress = new ProgressDialog(this);
		progress.setMessage("Capturing...");
		progress.setCancelable(false);

	}// onResume

}// class
