// Replacement for the recyclerviewfastscroll library (not served here): only what the app calls.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A thin vertical bar beside a RecyclerView. Dragging along it scrolls the list to the same
 * fraction of its items and shows that item's section title in a bubble beside the bar.
 */
public class FastScroller extends LinearLayout {

    private final TextView bubble;
    private RecyclerView recyclerView;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        bubble = new TextView(context);
        // The colours are fixed and the layout attributes go unread in this stub, whereas the
        // library reads its bubble and handle colours from those attributes.
        bubble.setBackgroundColor(0xFF1565C0);
        bubble.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        bubble.setVisibility(GONE);
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        View bar = new View(context);
        bar.setBackgroundColor(Color.LTGRAY);
        addView(bar, new LayoutParams((int) (6 * density), LayoutParams.MATCH_PARENT));
    }

    public void setBubbleTextAppearance(int textAppearance) {
        TextViewCompat.setTextAppearance(bubble, textAppearance);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // This stub only stores the list, while the library also follows the list's own scrolling
        // to move its handle, which this bar lacks.
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            bubble.setVisibility(GONE);
            return true;
        }
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || getHeight() == 0) {
            return true;
        }
        float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        int position = Math.round(fraction * (adapter.getItemCount() - 1));
        recyclerView.scrollToPosition(position);
        String title = adapter instanceof SectionTitleProvider
                ? ((SectionTitleProvider) adapter).getSectionTitle(position) : null;
        if (title != null) {
            bubble.setText(title);
            bubble.setTranslationY(Math.min(event.getY(), getHeight() - bubble.getHeight()));
            bubble.setVisibility(VISIBLE);
        }
        return true;
    }
}
