/*
 * Paints a KeyboardView's keys and tracks which ones need repainting. invalidateAllKeys and
 * invalidateKey record dirty state under the object lock and post invalidate calls to the
 * activity's UI thread; onDraw and drawKeys, holding the same lock, consume and clear that state.
 * A full pass clears the target and repaints every key, while a partial pass repaints only the
 * queued keys inside their own rectangles. drawKey renders one key's state background, cased label
 * and Base64-decoded icon in key-local coordinates. Until a keyboard is set, measuring uses the
 * default and nothing is drawn.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.lorvatix.mobile.keyboard.KeyDrawables;
import com.lorvatix.mobile.keyboard.TextMetrics;

import java.util.HashSet;
import java.util.Set;

/**
 * Draws the keys of a KeyboardView. Hardware-accelerated canvases are painted directly on every
 * frame. Otherwise the keys are drawn into an offscreen ARGB_8888 bitmap, which is then copied to
 * the screen.
 */
public class KeyboardView2 extends View {

    private static final String TAG = KeyboardView2.class.getSimpleName();

    /**
     * Supplies the keys, keyCache, size, enabled and shifted flags; it stays null until
     * setKeyboard or assignKeyboard is called.
     */
    protected KeyboardView keyboard;

    private final Paint keyPaint = new Paint();
    /**
     * Used only on the software path. It is recreated whenever the view size changes and is
     * recycled on detach.
     */
    private Bitmap buffer;
    private Canvas bufferCanvas = new Canvas();
    /**
     * While true, invalidateKey ignores single keys because a full repaint is already pending;
     * drawKeys resets it when it finishes.
     */
    private boolean allDirty = false;
    /**
     * Keys queued by invalidateKey for a partial repaint; drawKeys clears this set after drawing.
     */
    private Set<Key2> dirtyKeys = new HashSet<Key2>();
    /**
     * Reused for each key's clip rectangle so that partial repaints allocate nothing.
     */
    private Rect dirtyRect = new Rect();

    /**
     * Selects upper or lower case for every label except Enter's, independent of each key's
     * inputStatus.
     */
    boolean uppercase = false;
    private static final float textWidthRatio = 0.9f;
    /**
     * Icon height as a fraction of key height: 0.35 for code -5 and 0.4 for code -2.
     */
    private static final float iconRatioLarge = 0.35f;
    private static final float iconRatioSmall = 0.4f;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    private final AccessibilityManager accessibilityManager;

    private Context activity;

    public KeyboardView2(Context activity, AttributeSet attr) {
        super(activity, attr);
        this.activity = activity;
        // May be null; isAccessibilityEnabled checks for that before any use.
        accessibilityManager = (AccessibilityManager) activity
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        keyPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFCCCFDA);
    }

    private KeyboardView2(Context activity) {
        this(activity, null);
    }

    private void initPaints() {
        keyPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFCCCFDA);
    }


    /**
     * Both calls are needed because a new keyboard changes every key image and also the measured
     * size, which onMeasure takes from the keyboard.
     */
    public final void setKeyboard(KeyboardView keyboard) {
        this.keyboard = keyboard;
        invalidateAllKeys();
        requestLayout();
    }

    /**
     * Unlike setKeyboard, this triggers no redraw or relayout; the caller must trigger them if the
     * new keyboard should appear.
     */
    public final void assignKeyboard(KeyboardView keyboard) {
        this.keyboard = keyboard;
    }


    /**
     * Queued keys are dropped because the full repaint covers them. Posting through runOnUiThread
     * lets any thread call this, but the context must be an Activity or the cast throws.
     */
    public final synchronized void invalidateAllKeys() {
        dirtyKeys.clear();
        allDirty = true;
        ((Activity) activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * Null keys and calls made while a full repaint is pending are ignored. The key is still
     * queued for drawKeys, and only its rectangle is invalidated.
     */
    public final synchronized void invalidateKey(final Key2 key) {
        if (allDirty || key == null) {
            return;
        }
        dirtyKeys.add(key);
        // 计算在父类中的坐标
        final int left = (int) (key.x + getPaddingLeft());
        final int top = (int) (key.y + getPaddingTop());
        ((Activity) activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The rectangle is offset by padding: a key at x = 40, 30 px wide with paddingLeft
                // = 8 invalidates x from 48 to 78.
                invalidate(left, top, (int) (left + key.width), (int) (top + key.height));
            }
        });

    }

    /**
     * Returns early when there is no change; otherwise every label changes case, so all keys are
     * repainted.
     */
    public final void enableUppercase() {
        if (uppercase) {
            return;
        }
        uppercase = true;

        invalidateAllKeys();
    }

    public final void disableUppercase() {
        if (!uppercase) {
            return;
        }
        uppercase = false;


        invalidateAllKeys();
    }

    /**
     * Upper case is reset by turning it off, with the same no-op when it is already off.
     */
    public final void resetUppercase() {

        disableUppercase();
    }

    public final boolean isUppercase() {
        return uppercase;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calling super first guarantees a measured size is set when no keyboard exists.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (keyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The measure specs are ignored: the size is the keyboard's size plus padding, so a 1080 x
        // 600 keyboard with 8 px padding on each side measures 1096 x 616.
        setMeasuredDimension(keyboard.keyboardWidth
                + getPaddingLeft() + getPaddingRight(), keyboard.keyboardHeight
                + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Frees the bitmap's memory on detach; the next software draw allocates a new one.
        releaseBuffer();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // If hardware accelerated, just draw, don't cache
        if (canDrawHardware(canvas)) {
            drawKeys(canvas);
            return;
        }

        // The bitmap is redrawn only when something is dirty or no bitmap exists; otherwise the
        // previous pixels are copied unchanged.
        boolean dirty = allDirty || !dirtyKeys.isEmpty();
        if (dirty || buffer == null) {
            final int height = getHeight();
            final int width = getWidth();

            boolean needBufferOnCanvas = false;
            if (height == 0 || width == 0) {
                needBufferOnCanvas = false;
            } else if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
                // The old bitmap is recycled before a new one is created at the current view size.
                releaseBuffer();
                buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                needBufferOnCanvas = true;
            } else {
                needBufferOnCanvas = true;
            }

            // 缓冲区可用时整体重绘
            allDirty |= needBufferOnCanvas;

            if (needBufferOnCanvas) {
                bufferCanvas.setBitmap(buffer);
            }

            drawKeys(bufferCanvas);
        }

        // Drawn at 0,0 because the bitmap covers the whole view.
        canvas.drawBitmap(buffer, 0, 0, null);
    }

    /**
     * Returns true if the Canvas supports hardware acceleration.
     *
     * @param canvas the Canvas to check.
     * @return true if the Canvas supports hardware acceleration.
     */
    private static boolean canDrawHardware(Canvas canvas) {
        // Canvas.isHardwareAccelerated exists from API 11; earlier versions always take the bitmap
        // path.
        if (Build.VERSION.SDK_INT >= 11)
            return canvas.isHardwareAccelerated();
        else
            return false;
    }


    /**
     * Multiplies the color's alpha by factor/255 with integer division: alpha 200 with factor 128
     * gives 25600 / 255 = 100, and factor 255 leaves alpha unchanged.
     */
    private static void scaleAlpha(Paint p, int factor) {
        final int color = p.getColor();
        final int alpha = Color.alpha(color) * factor / 255;
        p.setARGB(alpha, Color.red(color), Color.green(color),
                Color.blue(color));
    }

    /**
     * Ensures that the buffer is not null and matches the view's size.
     *
     * @return true if the buffer is valid.
     */
    private boolean ensureBuffer() {
        final int height = getHeight();
        final int width = getWidth();

        if (height == 0 || width == 0) {
            return false;
        }

        if (buffer == null || buffer.getWidth() != width
                || buffer.getHeight() != height) {
            releaseBuffer();
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        return true;
    }

    /**
     * Releases a valid buffer.
     */
    private void releaseBuffer() {
        // Canvas.setBitmap(null) is accepted from API 14; it detaches the canvas before the bitmap
        // is recycled.
        if (Build.VERSION.SDK_INT >= 14) {
            bufferCanvas.setBitmap(null);
        }

        bufferCanvas.setMatrix(null);

        if (buffer != null) {
            // Nulling the field makes the next onDraw allocate a fresh bitmap.
            buffer.recycle();
            buffer = null;
        }
    }

    private void drawKeys(Canvas canvas) {
        if (keyboard == null) {
            return;
        }
        // HACK: Clear buffer while preserving hardware layer
        final boolean drawHardware = canDrawHardware(canvas);

        final Drawable background = getBackground();
        // A full pass happens when everything is dirty or nothing is queued, as on the first draw
        // or when onDraw repaints because the bitmap was missing.
        boolean normal = allDirty || dirtyKeys.isEmpty();

        // Hardware canvases keep no earlier pixels, so every key is drawn each frame, and
        // View.draw has already painted the background.
        if (normal || drawHardware) {
            if (!drawHardware) {
                // PorterDuff CLEAR sets every pixel to transparent whatever color is given, so old
                // key images cannot show through the background.
                canvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);
                if (background != null) {
                    background.draw(canvas);
                }
            }

            for (Key2 key : keyboard.keys) {
                drawKey(canvas, key, keyPaint);
            }
        } else {
            for (Key2 key : dirtyKeys) {
                // 按键不在索引中时，在按键列表中查找并补入索引
                boolean exist = true;
                // A key missing from keyCache is drawn only if the same object is still in
                // keyboard.keys; keys that are no longer in the keyboard are skipped.
                if (keyboard.keyCache.indexOfValue(key) < 0) {
                    exist = false;
                    for (Key2 k : keyboard.keys) {
                        if (k == key) {
                            keyboard.keyCache.put(key.code, key);
                            exist = true;
                            break;
                        }
                    }
                }
                if (exist) {
                    if (background != null) {
                        // 计算在父类中的坐标
                        final int left = (int) (key.x + getPaddingLeft());
                        final int top = (int) (key.y + getPaddingTop());
                        // Clipping to the key's rectangle limits the clear and the background
                        // redraw to that key.
                        dirtyRect.set(left, top, (int) (left + key.width), (int) (top + key.height));

                        canvas.save();
                        canvas.clipRect(dirtyRect);
                        canvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);
                        background.draw(canvas);
                        canvas.restore();
                    }
                    drawKey(canvas, key, keyPaint);
                }

            }
        }
        // Runs under onDraw's lock, so nothing queued during this pass is lost before it is drawn.
        dirtyKeys.clear();
        allDirty = false;
    }

    /**
     * 在按键位置绘制背景，然后根据情况绘制文字和图标
     */
    private void drawKey(Canvas canvas, Key2 key, Paint paint) {
        float left = key.x + getPaddingLeft();
        float top = key.y + getPaddingTop();
        // Everything below draws in key-local coordinates from 0,0; the translation is undone at
        // the end of the method.
        canvas.translate(left, top);
        // 设置背景
        if (Build.VERSION.SDK_INT > 8) {
            // 键盘可用、按键可按下且处于按下状态时使用第二个背景
            final int state = keyboard.enabled && key.pressed && key.isPressable() ? 1 : 0;
            // Index 0 is the normal background and index 1 the pressed one.
            final Drawable drawable = key.backgrounds[state];
            if (drawable != null) {
                final int w = (int) key.width;
                final int h = (int) key.height;
                final int intrinsicWidth = drawable.getIntrinsicWidth();
                final int intrinsicHeight = drawable.getIntrinsicHeight();

                final int drawWidth;
                final int drawHeight;
                final int drawX;
                final int drawY;
                final int dw;
                final int dh;

                // A drawable with no intrinsic size fills the key exactly, so drawX and drawY are
                // 0.
                if (intrinsicWidth == -1 && intrinsicHeight == -1) {
                    dw = w;
                    dh = h;
                    drawWidth = w;
                    drawHeight = h;
                    drawX = (drawWidth - w) / 2;
                    drawY = (drawHeight - h) / 2;
                } else {
                    // Otherwise the drawable is fitted inside the key with its aspect ratio kept
                    // and then centered. For a 100 x 50 key and a 40 x 40 drawable, the scale is
                    // min(2.5, 1.25) = 1.25, so it draws at 50 x 50 with drawX = 25 and drawY = 0.
                    dw = intrinsicWidth;
                    dh = intrinsicHeight;
                    final float widthRatio = w / (float) dw;
                    final float heightRatio = h / (float) dh;
                    final float scale = Math.min(widthRatio, heightRatio);
                    drawWidth = (int) (dw * scale);
                    drawHeight = (int) (dh * scale);
                    drawX = (w - drawWidth) / 2;
                    drawY = (h - drawHeight) / 2;

                }

                final Rect bounds = drawable.getBounds();
                // Bounds are set only when the size differs, which avoids redundant bounds changes
                // on every frame.
                if (bounds.right != drawWidth || bounds.bottom != drawHeight) {
                    drawable.setBounds(0, 0, drawWidth, drawHeight);
                }
                canvas.translate(drawX, drawY);
                drawable.draw(canvas);
                canvas.translate(-drawX, -drawY);
            }
        }

        final float width = key.width;
        final float height = key.height;
        final float centerX = width * 0.5f;
        final float centerY = height * 0.5f;


        final boolean enabled = keyboard.enabled;

        // 设置Icon
        String icon = null;
        // Shift键(-2)区分三种情况
        if (key.code == -2) {
            switch (key.inputStatus) {
                case LOWER:
                    icon = key.lowerIcon;
                    break;
                case PARTIAL_UPPER:
                    icon = key.partialUpperIcon;
                    break;
                case GLOBAL_UPPER:
                    icon = key.globalUpperIcon;
                    break;
                default:
                    icon = key.lowerIcon;
            }
        } else {// 非Shift键
            // Non-Shift keys show partialUpperIcon while pressed on an enabled keyboard, and
            // lowerIcon otherwise.
            icon = key.pressed && enabled ? key.partialUpperIcon : key.lowerIcon;
        }

        String label;
        if (key.code == '\n' || key.code == -13/*回车键*/) {
            label = key.label;
        } else if (key.label != null) {
            // Label case follows this view's uppercase flag, not the key's inputStatus.
            label = uppercase ? key.label.toUpperCase() : key.label.toLowerCase();
        } else {
            label = null;
        }


        // 键码为-15的按键，仅在shifted状态下绘制文本
        final boolean skipText = key.code == -15
                && !keyboard.shifted;
        // 背景完成后，开始绘制文本
        if (label != null
                && !skipText) {
            paint.setTypeface(android.graphics.Typeface.DEFAULT);

            Context context = getContext();
            Resources resources = context.getResources();

            // keyTextSize is scaled by scaledDensity and rounded with + 0.5: 18 at scaledDensity
            // 2.625 gives 47.25, which becomes 47.
            paint.setTextSize((int) (key.keyTextSize * resources.getDisplayMetrics().scaledDensity + 0.5f));

            // Adding half the capital height to the center places capital letters vertically
            // centered on the key.
            float baseline = centerY + TextMetrics.capitalHeight(paint) / 2f;
            paint.setTextAlign(Paint.Align.CENTER);
            float maxTextWidth = width * textWidthRatio;
            float currentTextWidth = TextMetrics.textWidth(label, paint);
            // The factor is capped at 1, so text only shrinks. On a 100 px key the limit is 90 px,
            // so a 120 px label gives 0.75 and size 47 becomes 35.25. An empty label divides by 0,
            // giving infinity, and the factor stays 1.
            float trans = Math.min(1, maxTextWidth / currentTextWidth);
            // 文字过宽时缩小，使其不超出按键宽度
            paint.setTextSize(trans * paint.getTextSize());
            paint.setColor(key.keyTextColor);

            paint.clearShadowLayer();
            final Paint paint1 = paint;
            scaleAlpha(paint1, 255);
            canvas.drawText(label, 0, label.length(), centerX, baseline, paint);
            paint.clearShadowLayer();
            // 防止TextPaint影响文本宽度测量
            paint.setTextScaleX(1.0f);
        }
        // 背景和文字标签均绘制完成，如果有Icon，在文字上方绘制
        if (icon != null) {
            // An icon gets a size only for codes -5 and -2; for any other code both sides stay 0.
            // At height 60, code -5 gives 21 x 31 and code -2 gives 24 x 24.
            int drawHeight = 0;
            int drawWidth = 0;
            if (key.code == -5) {
                drawHeight = (int) (iconRatioLarge * height);
                drawWidth = (int) (drawHeight * 1.5f);
            } else if (key.code == -2) {
                drawHeight = (int) (iconRatioSmall * height);
                drawWidth = drawHeight;
            }


            // The icon string holds Base64 image bytes and is decoded on every draw. The first
            // decode reads only the bounds so that KeyDrawables can choose inSampleSize for the
            // target size; the second decode produces the bitmap.
            byte[] decode = Base64.decode(icon, Base64.DEFAULT);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(decode, 0, decode.length, options);
            options.inSampleSize = KeyDrawables.calculateInSampleSize(options, (int) drawWidth, (int) drawHeight);
            options.inJustDecodeBounds = false;
            Bitmap bit = BitmapFactory.decodeByteArray(decode, 0, decode.length, options);

            Drawable drawable = new BitmapDrawable(bit);
            // The icon is centered on the key center; drawWidth / 2 uses integer division.
            int drawx = (int) (centerX - drawWidth / 2);
            int drawy = (int) (centerY - drawHeight / 2);
            canvas.translate(drawx, drawy);
            drawable.setBounds(0, 0, drawWidth, drawHeight);
            drawable.draw(canvas);
            canvas.translate(-drawx, -drawy);
        }

        // Undoing the initial translation lets the next key start from the view origin.
        canvas.translate(-left, -top);
    }

    /**
     * Uses the same fit-and-center rule as the background in drawKey, but updates the rectangle
     * returned by getBounds in place.
     */
    private static void drawIcon(Canvas canvas, Key2 key, Drawable icon) {
        final int w = (int) key.width;
        final int h = (int) key.height;
        final int intrinsicWidth = icon.getIntrinsicWidth();
        final int intrinsicHeight = icon.getIntrinsicHeight();

        final int drawWidth;
        final int drawHeight;
        final int drawX;
        final int drawY;
        final int dw;
        final int dh;

        if (intrinsicWidth == -1 && intrinsicHeight == -1) {
            dw = w;
            dh = h;
            drawWidth = w;
            drawHeight = h;
            drawX = (drawWidth - w) / 2;
            drawY = (drawHeight - h) / 2;
        } else {
            dw = intrinsicWidth;
            dh = intrinsicHeight;
            final float widthRatio = w / (float) dw;
            final float heightRatio = h / (float) dh;
            final float scale = Math.min(widthRatio, heightRatio);
            drawWidth = (int) (dw * scale);
            drawHeight = (int) (dh * scale);
            drawX = (w - drawWidth) / 2;
            drawY = (h - drawHeight) / 2;

        }

        final Rect bounds = icon.getBounds();
        if (bounds.right != drawWidth || bounds.bottom != drawHeight) {
            bounds.set(0, 0, drawWidth, drawHeight);
        }
        canvas.translate(drawX, drawY);
        icon.draw(canvas);
        canvas.translate(-drawX, -drawY);
    }

    /**
     * Coordinates are key-local, so the canvas must already be translated to the key.
     */
    private void drawBorder(Canvas canvas, Key2 key) {
        canvas.drawRect(0, 0, key.width, key.height, borderPaint);
    }


    /**
     * Performs drawKey's icon and label steps without the background and without translating, so
     * it draws at the canvas's current origin and the caller must position the canvas first.
     */
    private void drawKeyRotated(Canvas canvas, Key2 key, Paint paint) {
        final float width = key.width;
        final float height = key.height;
        final float centerX = width * 0.5f;
        final float centerY = height * 0.5f;


        final boolean enabled = keyboard.enabled;

        // 设置Icon
        String icon = null;
        // Shift键(-2)区分三种情况
        if (key.code == -2) {
            switch (key.inputStatus) {
                case LOWER:
                    icon = key.lowerIcon;
                    break;
                case PARTIAL_UPPER:
                    icon = key.partialUpperIcon;
                    break;
                case GLOBAL_UPPER:
                    icon = key.globalUpperIcon;
                    break;
                default:
                    icon = key.lowerIcon;
            }
        } else {// 非Shift键
            icon = key.pressed && enabled ? key.partialUpperIcon : key.lowerIcon;
        }

        String label;
        if (key.code == '\n' || key.code == -13/*回车键*/) {
            label = key.label;
        } else if (key.label != null) {
            label = uppercase ? key.label.toUpperCase() : key.label.toLowerCase();
        } else {
            label = null;
        }


        // 键码为-15的按键，仅在shifted状态下绘制文本
        final boolean skipText = key.code == -15
                && !keyboard.shifted;
        // 开始绘制文本
        if (label != null
                && !skipText) {
            paint.setTypeface(android.graphics.Typeface.DEFAULT);


            Context context = getContext();
            Resources resources = context.getResources();

            paint.setTextSize((int) (key.keyTextSize * resources.getDisplayMetrics().scaledDensity + 0.5f));

            float baseline = centerY + TextMetrics.capitalHeight(paint) / 2f;
            paint.setTextAlign(Paint.Align.CENTER);
            float maxTextWidth = width * textWidthRatio;
            float currentTextWidth = TextMetrics.textWidth(label, paint);
            float trans = Math.min(1, maxTextWidth / currentTextWidth);
            // 文字过宽时缩小，使其不超出按键宽度
            paint.setTextSize(trans * paint.getTextSize());
            paint.setColor(key.keyTextColor);

            paint.clearShadowLayer();
            final Paint paint1 = paint;
            scaleAlpha(paint1, 255);
            canvas.drawText(label, 0, label.length(), centerX, baseline, paint);
            paint.clearShadowLayer();
            // 防止TextPaint影响文本宽度测量
            paint.setTextScaleX(1.0f);
        }
        // 文字标签绘制完成，如果有Icon，在文字上方绘制
        if (icon != null) {
            int drawHeight = 0;
            int drawWidth = 0;
            if (key.code == -5) {
                drawHeight = (int) (iconRatioLarge * height);
                drawWidth = (int) (drawHeight * 1.5f);
            } else if (key.code == -2) {
                drawWidth = (int) (iconRatioSmall * height);
                drawHeight = drawWidth;
            }


            byte[] decode = Base64.decode(icon, Base64.DEFAULT);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(decode, 0, decode.length, options);
            options.inSampleSize = KeyDrawables.calculateInSampleSize(options, (int) drawWidth, (int) drawHeight);
            options.inJustDecodeBounds = false;
            Bitmap bit = BitmapFactory.decodeByteArray(decode, 0, decode.length, options);

            Drawable drawable = new BitmapDrawable(bit);
            int drawx = (int) (centerX - drawWidth / 2);
            int drawy = (int) (centerY - drawHeight / 2);
            canvas.translate(drawx, drawy);
            drawable.setBounds(0, 0, drawWidth, drawHeight);
            drawable.draw(canvas);
            canvas.translate(-drawx, -drawy);
        }
    }

    /**
     * Draws at the given offset and restores the translation afterward.
     */
    private static void drawDrawableAt(Canvas canvas,
                                       Drawable drawable, int x, int y, int width, int height) {
        canvas.translate(x, y);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.translate(-x, -y);
    }


    @SuppressWarnings("deprecation")
    private boolean isAccessibilityEnabled() {
        return accessibilityManager != null && accessibilityManager.isEnabled();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Marks the event enabled only when accessibility is on.
        event.setEnabled(isAccessibilityEnabled());
        event.setClassName(getClass().getName());
        event.setPackageName(getContext().getPackageName());
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // With touch exploration and one pointer, hover actions are rewritten as touch actions and
        // sent to onTouchEvent; other hover actions go through unchanged.
        if (Build.VERSION.SDK_INT >= 14) {
            if (isAccessibilityEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
                if (event.getPointerCount() == 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_HOVER_MOVE:
                            event.setAction(MotionEvent.ACTION_MOVE);
                            break;
                        case MotionEvent.ACTION_HOVER_ENTER:
                            event.setAction(MotionEvent.ACTION_DOWN);
                            break;
                        case MotionEvent.ACTION_HOVER_EXIT:
                            // Leaving past the top edge cancels the touch, while leaving any other
                            // way counts as a release.
                            event.setAction(isAboveView(event)
                                    ? MotionEvent.ACTION_CANCEL
                                    : MotionEvent.ACTION_UP);
                            break;
                    }
                    return onTouchEvent(event);
                }
            }
        }
        // Hover events are reported as handled even when they are not forwarded.
        return true;
    }

    private static boolean isAboveView(MotionEvent event) {
        // Y is relative to the view's top edge, so a negative value means the pointer is above the
        // view.
        return event.getY() < 0;
    }
}
