// Stand-in for the TV grid widget library (not available here): a RecyclerView that marks the
// tile holding focus as selected, so the tile's background shows it.
package info.awesomedevelopment.tvgrid.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class TVGridView extends RecyclerView {
    public TVGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void selectView(View view, boolean selected) {
        view.setSelected(selected);
    }
}
