// Stand-in for Luban (top.zibin.luban.Luban): compresses images on a worker thread with Luban's sample-size rule,
// EXIF rotation and Bitmap.compress (JPEG, quality 60) into the target dir; listener calls on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreSize = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener compressListener;
        private OnRenameListener renameListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder load(File file) {
            paths.add(file == null ? null : file.getAbsolutePath());
            return this;
        }

        public <T> Builder load(List<T> list) {
            for (T t : list) {
                // Anything that is neither a File nor null goes in through toString here. The
                // library accepts only paths, files, URIs and its own stream providers, and throws
                // IllegalArgumentException on any other type.
                if (t instanceof File) load((File) t);
                else load(t == null ? null : t.toString());
            }
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreSize = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            compressListener = listener;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            renameListener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final String path : paths) {
                WORKER.execute(() -> {
                    main.post(() -> { if (compressListener != null) compressListener.onStart(); });
                    try {
                        final File result = compress(path);
                        main.post(() -> { if (compressListener != null) compressListener.onSuccess(result); });
                    } catch (final Throwable e) {
                        main.post(() -> { if (compressListener != null) compressListener.onError(e); });
                    }
                });
            }
        }

        private File compress(String path) throws IOException {
            if (path == null || path.isEmpty()) throw new IOException("Empty image path");
            File src = new File(path);
            if (!src.isFile()) throw new IOException("Image not found: " + path);
            if ((predicate != null && !predicate.apply(path)) || src.length() <= ignoreSize * 1024L) return src;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) throw new IOException("Not a decodable image: " + path);
            int degree = 0;
            try {
                switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90: degree = 90; break;
                    case ExifInterface.ORIENTATION_ROTATE_180: degree = 180; break;
                    case ExifInterface.ORIENTATION_ROTATE_270: degree = 270; break;
                }
            } catch (IOException ignored) {
            }
            if (degree != 0) {
                Matrix m = new Matrix();
                m.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
            File dir = new File(targetDir != null ? targetDir : new File(context.getCacheDir(), "luban_disk_cache").getPath());
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            // Only the source's bare file name reaches the listener here, whereas the library
            // hands it the full source path.
            String name = renameListener != null ? renameListener.rename(src.getName())
                    : System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg";
            File out = new File(dir, name);
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private static int sampleSize(int width, int height) {
            width = width % 2 == 1 ? width + 1 : width;
            height = height % 2 == 1 ? height + 1 : height;
            int longSide = Math.max(width, height);
            int shortSide = Math.min(width, height);
            if (longSide <= 0) return 1;
            float scale = (float) shortSide / longSide;
            if (scale <= 1 && scale > 0.5625) {
                if (longSide < 1664) return 1;
                if (longSide < 4990) return 2;
                if (longSide < 10240) return 4;
                return Math.max(1, longSide / 1280);
            } else if (scale > 0.5) {
                return Math.max(1, longSide / 1280);
            }
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }
}
