// Small stand-in, written for this project, for a colour-picker library no registry here serves.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /**
     * The library's enum also has CIRCLE; this stub offers FLOWER only.
     */
    public enum WHEEL_TYPE { FLOWER }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int max = (int) (240 * getResources().getDisplayMetrics().density);
        int side = Math.min(resolveSize(max, widthSpec), resolveSize(max, heightSpec));
        setMeasuredDimension(side, side);
    }

    private float step() {
        return Math.min(getWidth(), getHeight()) / 2f / (density - 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, s = step();
        for (int i = 0; i < density; i++) {
            int steps = Math.max(1, 6 * i);
            for (int j = 0; j < steps; j++) {
                float hue = 360f * j / steps;
                double a = Math.toRadians(hue);
                paint.setColor(Color.HSVToColor(new float[]{hue, i / (density - 1f), 1f}));
                canvas.drawCircle(cx + (float) (Math.cos(a) * i * s), cy + (float) (Math.sin(a) * i * s), s * 0.45f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        float ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step()));
        selectedColor = Color.HSVToColor(new float[]{hue, ring / (density - 1f), 1f});
        invalidate();
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }
}
