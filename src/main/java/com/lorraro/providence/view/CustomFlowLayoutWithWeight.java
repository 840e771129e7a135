/*
 * Arranges shown children in a grid of five equal-width columns and starts a new row after each
 * fifth item. onMeasure does all the work: it forces each child's width to the column width,
 * measures the child, and records its bounds in viewList. onLayout only replays those stored
 * bounds, so it depends on onMeasure having run first. Each row advances by the height of its
 * tallest child, and the spacing comes from XML attributes or from the defaults below.
 */
package com.lorraro.providence.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorraro.providence.R;

import java.util.ArrayList;
import java.util.List;

public class CustomFlowLayoutWithWeight extends ViewGroup {

    /**
     * 左右间距
     */
    private static final int HORIZONTAL_SPACING = 0;
    /**
     * 上下间距
     */
    private static final int VERTICAL_SPACING = 26;
    private int horizontalSpacing = HORIZONTAL_SPACING;
    private int verticalSpacing = VERTICAL_SPACING;
    /**
     * Rebuilt on each measure pass and read by onLayout. It holds one entry per shown child, in
     * child order.
     */
    private List<CustomFlowLayoutWithWeight.ChildViewPositionWidthViewV2> viewList = new ArrayList<>();
    /**
     * Number of columns. The column width is the free width, minus the gaps between columns,
     * divided by this.
     */
    private static final int VIEW_COUNT_IN_ROW = 5;

    public CustomFlowLayoutWithWeight(Context context) {
        this(context, null);
    }

    public CustomFlowLayoutWithWeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFlowLayoutWithWeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(attrs);
    }

    /**
     * 初始化属性默认属性
     *
     * @param attrs
     */
    private void initData(AttributeSet attrs) {
        Context context = getContext();
        // With no attributes, as with the one-argument constructor, both spacing fields keep their
        // defaults.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFlowLayoutWithWeight);
            // 获取自定义属性值,第一个参数为属性集合里的
            // 索引,第二个参数为如果没有设置该属性的默认值
            horizontalSpacing = a.getDimensionPixelSize(0, HORIZONTAL_SPACING);
            verticalSpacing = a.getDimensionPixelSize(1, VERTICAL_SPACING);
            // 资源回收
            a.recycle();
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (CustomFlowLayoutWithWeight.ChildViewPositionWidthViewV2 childViewPosition : viewList) {
            childViewPosition.getView().layout(childViewPosition.getLeft(), childViewPosition.getTop(), childViewPosition.getRight(), childViewPosition.getBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Clearing drops the entries from the previous pass, including children that have since
        // been hidden or removed.
        viewList.clear();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

        // x,y是view摆放位置的坐标点,该view左上角的位置
        // 加了padding值之后,需要设置边距
        CustomFlowLayoutWithWeight.ChildViewPositionWidthViewV2 viewPositionWithViewV2 = null;
        // Worked example: width 1000, no padding and spacing 10 give (1000 - 40) / 5 = 192 per
        // column. Integer division drops any remainder, so with width 1003 the last column still
        // ends at 1000.
        int itemWidth = (maxWidth - paddingLeft - paddingRight - horizontalSpacing * (VIEW_COUNT_IN_ROW - 1)) / VIEW_COUNT_IN_ROW;
        int x = paddingLeft;
        int y = paddingTop;
        int childViewHeight = 0;
        // 获取子View的数量
        int childCount = getChildCount();
        // 调用子View的measure()方法,告诉系统显示View的大小
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // isShown is false when this child or any of its ancestors is not visible. Such
            // children get no entry, so onLayout never positions them.
            if (childView.isShown()) {
                LayoutParams layoutParams = childView.getLayoutParams();
                // Overwrites the child's own width parameter, so any width set in XML is ignored.
                // For a non-negative itemWidth, getChildMeasureSpec then gives an exact spec of
                // that size.
                layoutParams.width = itemWidth;
                childView.measure(
                        getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, layoutParams.width),
                        getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, layoutParams.height));
                int childHeight = childView.getMeasuredHeight();
                // Wraps when the next column would cross into the right padding. With the numbers
                // above, the fifth item sees x = 798 and 192 + 798 + 10 = 1000, which fits. The
                // sixth sees x = 1000, and 1202 > 1000, so it starts a new row.
                if (itemWidth + x + horizontalSpacing + paddingRight > maxWidth) {
                    // 换行,取前面最高值作为它们的高度，以便下一行项对齐
                    x = paddingLeft;
                    y += childViewHeight + verticalSpacing;
                    childViewHeight = 0;
                }
                viewPositionWithViewV2 = new CustomFlowLayoutWithWeight.ChildViewPositionWidthViewV2();
                viewPositionWithViewV2.setView(childView);
                // The first item in a row sits against the left padding, and each later item is
                // shifted by the spacing, so gaps appear only between columns. This gives lefts of
                // 0, 202, 404, 606 and 808 in the example.
                viewPositionWithViewV2.setLeft(x == paddingLeft ? x : x + horizontalSpacing);
                x = x == paddingLeft ? x + itemWidth : x + horizontalSpacing + itemWidth;
                viewPositionWithViewV2.setTop(y);
                viewPositionWithViewV2.setRight(viewPositionWithViewV2.getLeft() + itemWidth);
                // Each child keeps its own measured height. Only the step down to the next row
                // uses the tallest height in the row.
                viewPositionWithViewV2.setBottom(viewPositionWithViewV2.getTop() + childHeight);
                // 记录当前行的最大高度,换行时用于计算下一行的y值
                childViewHeight = Math.max(childViewHeight, childHeight);
                viewList.add(viewPositionWithViewV2);
            }
        }

        // Holds the mode of the height spec, which decides whether the height is computed here or
        // taken from the parent.
        int modeWidth = MeasureSpec.getMode(heightMeasureSpec);
        int totalHeight;
        // 如果是wrap_content设置为我们计算的值
        // 否则：直接设置为父容器计算的值
        if (modeWidth == MeasureSpec.AT_MOST || modeWidth == MeasureSpec.UNSPECIFIED) {
            // Still null at this point only when no child was shown, and then the height falls
            // back to the spec size.
            if (viewPositionWithViewV2 == null) {
                totalHeight = maxHeight;
            } else {
                // The height comes from the bottom of the tallest child in the last row plus the
                // bottom padding.
                totalHeight = viewPositionWithViewV2.getTop() + childViewHeight + paddingBottom;
            }
        } else {
            // 不设置wrap_content属性,高度使用布局控制
            totalHeight = maxHeight;
        }
        // Width always takes the spec size, even under wrap_content.
        setMeasuredDimension(maxWidth, totalHeight);

    }


    /**
     * Pairs one shown child with the bounds, relative to this layout, that onMeasure computed for
     * it.
     */
    private static class ChildViewPositionWidthViewV2 {
        private View view;
        private int left;
        private int top;
        private int right;
        private int bottom;

        public View getView() {
            return view;
        }


        public void setView(View mView) {
            this.view = mView;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int mLeft) {
            this.left = mLeft;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int mTop) {
            this.top = mTop;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int mRight) {
            this.right = mRight;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int mBottom) {
            this.bottom = mBottom;
        }
    }


}
