// Stand-in for the TakePhoto library's TakePhotoImpl: a small working replacement written from this app's calls.
// Capture goes through MediaStore.ACTION_IMAGE_CAPTURE into the given file uri, picking through ACTION_GET_CONTENT
// (picked images are copied to files). Each image is then centre-cropped to the crop options' aspect and output
// size, and compressed by the compress config (scaled to maxPixel, JPEG quality lowered until it fits maxSize).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 20001;
    private static final int REQUEST_PICK = 20002;

    private final Activity mActivity;
    private final TakeResultListener mListener;
    private CompressConfig mCompressConfig;
    private CropOptions mCropOptions;
    private Uri mOutUri;
    private int mLimit;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOutUri = savedInstanceState.getParcelable("takephoto_out_uri");
            mCropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto_crop");
            mLimit = savedInstanceState.getInt("takephoto_limit");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto_out_uri", mOutUri);
        outState.putSerializable("takephoto_crop", mCropOptions);
        outState.putInt("takephoto_limit", mLimit);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        // The in-app gallery choice has no effect here: picking always goes through the system picker.
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mCompressConfig = config;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        mOutUri = outPutUri;
        mCropOptions = options;
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        mOutUri = outPutUri;
        mCropOptions = options;
        mLimit = 1;
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        mOutUri = null;
        mCropOptions = options;
        mLimit = limit;
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1), REQUEST_PICK);
    }

    private void start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mListener.takeFail(TResult.of(new ArrayList<TImage>()), e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            List<File> raws = new ArrayList<>();
            if (requestCode == REQUEST_CAPTURE) {
                raws.add(new File(mOutUri.getPath()));
            } else {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
                if (clip == null && data.getData() != null) {
                    uris.add(data.getData());
                }
                for (int i = 0; i < uris.size() && i < mLimit; i++) {
                    File file = mOutUri != null ? new File(mOutUri.getPath())
                            : new File(mActivity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + "_" + i + ".jpg");
                    copy(uris.get(i), file);
                    raws.add(file);
                }
            }
            for (File raw : raws) {
                if (mCropOptions != null) {
                    crop(raw);
                }
                images.add(new TImage(raw.getPath(), mCompressConfig == null ? raw.getPath() : compress(raw)));
            }
        } catch (IOException e) {
            mListener.takeFail(TResult.of(images), e.getMessage());
            return;
        }
        mListener.takeSuccess(TResult.of(images));
    }

    private void copy(Uri uri, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Decodes the file, sampled down by powers of two while its larger side exceeds maxSide. */
    private static Bitmap decode(File file, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (maxSide > 0 && side / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        return bitmap;
    }

    private static void write(Bitmap bitmap, File file, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    /** Cuts the centre of the image to the options' aspect and scales it to the output size, in place. */
    private void crop(File file) throws IOException {
        // Unlike the library, which opens a crop screen where the user chooses the region, this
        // stub cuts the centre by itself with no user step.
        CropOptions o = mCropOptions;
        Bitmap bitmap = decode(file, 2048);
        float aspect = o.getAspectX() > 0 && o.getAspectY() > 0 ? (float) o.getAspectX() / o.getAspectY()
                : o.getOutputX() > 0 && o.getOutputY() > 0 ? (float) o.getOutputX() / o.getOutputY() : 0;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (aspect > 0) {
            if (w > h * aspect) {
                w = Math.round(h * aspect);
            } else {
                h = Math.round(w / aspect);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        if (o.getOutputX() > 0 && o.getOutputY() > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, o.getOutputX(), o.getOutputY(), true);
        }
        write(cropped, file, 100);
    }

    /** Writes a compressed copy of the raw file and returns its path. */
    private String compress(File raw) throws IOException {
        CompressConfig c = mCompressConfig;
        Bitmap bitmap = decode(raw, c.getMaxPixel());
        float scale = c.getMaxPixel() > 0 ? (float) c.getMaxPixel() / Math.max(bitmap.getWidth(), bitmap.getHeight()) : 1;
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (c.getMaxSize() > 0 && bytes.size() > c.getMaxSize() && quality > 0);
        File out = new File(mActivity.getCacheDir(), "compress_" + raw.getName());
        try (OutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        if (!c.isEnableReserveRaw()) {
            raw.delete();
        }
        return out.getPath();
    }
}
