package app.ui.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One row of three square cells for the scan card grid: the QR bitmap sits in the middle cell and
 * the outer cells stay blank, so the code is centred across the grid.
 */
public class ScanResultAdapter extends BaseAdapter {
    private static final int CELLS = 3;
    private static final int IMAGE_CELL = 1;

    private final Context context;
    private final int size;
    private Bitmap bitmap;

    public ScanResultAdapter(Context context, int size) {
        this.context = context;
        this.size = size;
    }

    /**
     * Takes effect on the next redraw (notifyDataSetChanged).
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return position == IMAGE_CELL ? bitmap : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.setImageBitmap(position == IMAGE_CELL ? bitmap : null);
        return cell;
    }
}
