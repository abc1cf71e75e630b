/*
 * Represents a group of alarm modules in the preset editor: the group's view holds a header label
 * and a LinearLayout of child module views, and moduleMap links each child view back to its
 * ModuleItem. During a drag, updateDropTarget walks into nested groups and moves one placeholder
 * view (dragTarget) to the insertion point, while the placeholder's ViewHolder tag records which
 * container holds it. dropModule walks the same way and hands the dragged item to onDragEnd with
 * the final container and index. toXml turns the children, in view order, into config text,
 * recursing into nested groups as sequence elements. The repeat and mode setters each rebuild the
 * header label.
 */
package com.zentelio.android.reminder.presets.modules;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.notification.TriggerMode;
import com.zentelio.android.views.advanced.AdvancedActivity;

import java.util.HashMap;

/**
 * Abstracts a sequential/parallel module group and
 * provides the controller that is associated with a
 * view in the module list (which itself provides
 * editing ui).
 */
public final class SequenceGroupModule extends ModuleItem {

    /**
     * Parallel or sequential; shown in the label and written as the mode attribute when a parent
     * serializes this group.
     */
    private ProcessMode mode;

    /**
     * A count when repeatUnit is TIMES, where -1 shows as endless in the label, or a duration in
     * milliseconds when it is MILLISECONDS.
     */
    private long repeatCount;

    private TriggerMode repeatUnit;

    /**
     * Holds the child module views; their order here is the order toXml writes them in.
     */
    private final LinearLayout container;

    /**
     * Placeholder that marks where a dragged module would land; the same view can move between
     * this container and nested ones.
     */
    private final TextView dragTarget;

    private final TextView label;

    private final ImageView dragHandle;

    /**
     * Given by the constructor; maps child views, including the views of nested groups, to their
     * ModuleItem, so hit tests can tell groups apart from plain modules.
     */
    private final HashMap moduleMap;

    /**
     * The placeholder's ViewHolder tag; its viewGroup field names the container that currently
     * holds the placeholder, or null when it is detached, and is updated whenever the placeholder
     * is added or removed.
     */
    private final ViewHolder tag;

    private int dropIndex = 0;

    /**
     * Hit-tests y, in this container's coordinates, against the children. It returns -1 when the
     * point is outside the container, above the first child or in a gap between children, 0 for an
     * empty container, and the child count when the point is below the last child; otherwise it
     * returns the index of the child spanning y. For children spanning 0-40 and 40-80, y=50 gives
     * 1 and y=90 gives 2. A given bounds receives the hit child's rectangle, except when that
     * child is the placeholder in last place.
     */
    private int findChildIndex(float x, float y, Rect bounds)
    {
        if ((x>container.getWidth()) || (y>container.getHeight()))
            return -1;

        // No children? Then return 0
        int numChildren = container.getChildCount();
        if (numChildren==0)
            return 0;

        // y < top-most child's top pos means no child
        if (y<container.getChildAt(0).getTop())
            return -1;

        // y > bottom-most child's bottom pos means after last child
        if (y>container.getChildAt(numChildren-1).getBottom())
            return numChildren;

        int i = 0;
        int pos = -1;

        // Stops at the first child whose span includes y, so a y on a shared edge such as 40 picks
        // the upper child.
        while (i<numChildren && pos<0)
        {
            View view = container.getChildAt(i);
            int top = view.getTop();
            int bottom = view.getBottom();
            if (top<=y && bottom>=y)
            {
                if (bounds!=null && !(i+1==numChildren && view==dragTarget))
                {
                    bounds.left = view.getLeft();
                    bounds.right = view.getRight();
                    bounds.top = view.getTop();
                    bounds.bottom = view.getBottom();
                }
                pos = i;
            }
            ++i;
        }

        return pos;
    }

    /**
     * Turns a hit index into an insertion index: y in the lower half of the hit child inserts
     * after it, and y in the upper half inserts before it. For a child spanning 40-80 the middle
     * is 60, so y=70 gives index+1. If the placeholder sits just above the hit child, the index
     * moves back onto the placeholder, so moveDraggedView leaves it where it is. A null child or
     * the placeholder itself leaves the index unchanged.
     */
    private int adjustDropIndex(int index, float y)
    {
        View view = container.getChildAt(index);
        if (view==null || view==dragTarget)
            return index;
        int top = view.getTop();
        int bottom = view.getBottom();
        float middle = (bottom + top) * 0.5f;
        if (y<middle)
        {
            // getChildAt returns null for an index out of range, so a hit on the first child never
            // decrements.
            view = container.getChildAt(index-1);
            if (view==dragTarget)
                --index;
        }
        else
        {
            ++index;
        }

        return index;
    }

    /**
     * Puts the placeholder at an insertion index and does nothing when it already occupies that
     * slot. If it lies earlier in this container, removing it shifts later children up by one, so
     * the index is lowered first. For example, with [P, A, B] and index 3, P is found at 0 and the
     * index becomes 2; after removal [A, B] it is appended, giving [A, B, P].
     */
    private void moveDraggedView(int index)
    {
        View view = container.getChildAt(index);
        if (view!=dragTarget)
        {
            // The placeholder must be detached from whichever container holds it before addView,
            // since a view can have only one parent.
            if (tag.viewGroup!=null)
            {
                int numChildren = index;
                int i = 0;
                int pos = -1;
                while (i<numChildren && pos<0)
                {
                    view = container.getChildAt(i);
                    if (view==dragTarget)
                        pos = i;
                    ++i;
                }
                if (pos>=0)
                    --index;

                tag.viewGroup.removeView(dragTarget);
            }
            // An index at or past the end appends.
            if (index<container.getChildCount())
                container.addView(dragTarget, index);
            else
                container.addView(dragTarget);
            tag.viewGroup = container;
        }
    }

    /**
     * Fills the %1 and %2 markers of the label string. %1 becomes a formatted duration for
     * MILLISECONDS; otherwise it becomes the endless text for -1, or for example "3 times" for 3.
     * %2 is the parallel text for PARALLEL and the sequential text for any other mode.
     */
    private void updateLabel()
    {
       String text = getContext().getString(R.string.module_group_label);
       switch (repeatUnit)
       {
           case MILLISECONDS:
               text = text.replace("%1", ReminderUtils.formatDuration(getContext(), repeatCount, false, true));
               break;

           default:
               if (repeatCount==-1)
                   text = text.replace("%1", getContext().getString(R.string.endlessly));
               else
                   text = text.replace("%1", repeatCount + " " + getContext().getString(R.string.times));
               break;
       }

       switch (mode)
       {
           case PARALLEL:
               text = text.replace("%2", getContext().getString(R.string.mode_parallel));
               break;
           default:
               text = text.replace("%2", getContext().getString(R.string.mode_sequential));
       }
       label.setText(text);
    }

    /**
     * Builds config text from the children in view order, one line each, and skips views with no
     * entry in the map. Plain modules contribute their toString(). A nested group becomes a
     * sequence element carrying repeat, repeat_unit (ms or times) and mode (parallel or
     * sequential), the attributes the config parser reads, wrapped around its own recursively
     * built children. This group's own settings are written only by its parent.
     */
    public final String toXml(HashMap moduleMap)
    {
        // Concatenate modules to a complete config string
        String xmlString = new String();
        int numChildren = container.getChildCount();
        for (int i=0; i<numChildren; ++i)
        {
            View child = container.getChildAt(i);
            // Uses the moduleMap argument rather than the field, and passes it down to nested
            // groups.
            ModuleItem module = (ModuleItem) moduleMap.get(child);
            if (module!=null)
                if (!(module instanceof SequenceGroupModule))
                    xmlString+=module.toString()+"\n";
                else
                {
                    // Handle sequence group module
                    xmlString+="<sequence repeat=\"" + Long.toString(((SequenceGroupModule) module).repeatCount);
                    xmlString+="\" repeat_unit=\"" + (((SequenceGroupModule) module).repeatUnit == TriggerMode.MILLISECONDS ? "ms" : "times");
                    xmlString+="\" mode=\"" + (((SequenceGroupModule) module).mode == ProcessMode.PARALLEL ? "parallel" : "sequential") + "\">\n";
                    xmlString+=(((SequenceGroupModule) module).toXml(moduleMap));
                    xmlString+="</sequence>\n";
                }

        }
        return xmlString;
    }

    /**
     * Collapses the children before the drag starts so only the header moves, then shrinks the
     * dragged view to wrap that header. The cast requires the view's layout params to be
     * WindowManager params after super.onDragStart; otherwise it throws ClassCastException.
     */
    @Override
    public void onDragStart(float x, float y)
    {
        container.setVisibility(View.GONE);
        super.onDragStart(x, y);

        View view = getView();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.updateViewLayout(view, params);
    }

    /**
     * Each setter rebuilds the label so the header matches the new value.
     */
    public final void setRepeatCount(long count)
    {
        repeatCount = count;
        updateLabel();
    }

    /**
     * Shows the children again once super has placed the group, undoing the hiding in onDragStart.
     */
    @Override
    public void onDragEnd(LinearLayout targetView, int index)
    {
        super.onDragEnd(targetView, index);
        container.setVisibility(View.VISIBLE);
    }

    public final void setRepeatUnit(TriggerMode unit)
    {
        repeatUnit = unit;
        updateLabel();
    }

    /**
     * Passes index -1 to the item's onDragEnd with this container as the target, the same index
     * dropModule passes when a drop hits no child.
     */
    public final void addModule(DraggableView dragItem)
    {
        dragItem.onDragEnd(container, -1);
    }

    public final void setMode(ProcessMode mode)
    {
        this.mode = mode;
        updateLabel();
    }

    /**
     * Moves the placeholder, sized w by h, to where (x, y) would drop, with x and y relative to
     * the view that holds this container. It returns false when y is above the container (the
     * header) or outside the child area, and true once this level or a nested group has placed the
     * placeholder. A nested group that is hit first gets to place it in child-relative
     * coordinates; if it declines, this level places it around the nested group's view. For
     * example, a nested group whose view starts at 100, with its container 30 below that, declines
     * y=120 because 20 < 30.
     */
    public boolean updateDropTarget(float x, float y, int w, int h)
    {
        boolean inside = true;

        float left = container.getLeft();
        float top = container.getTop();

        // Unlike the outside case below, returning here leaves the placeholder where it is.
        if (y<top)
            return false;

        x-=left;
        y-=top;
        Rect bounds = new Rect();
        bounds.top = 0;
        bounds.left = 0;
        bounds.right = w;
        bounds.bottom = h;
        int index = findChildIndex(x, y, bounds);
        if (index>=0)
        {
            View childView = container.getChildAt(index);
            float childX = 0;
            float childY = 0;
            SequenceGroupModule child_module = null;
            if (childView!=null)
            {
                ModuleItem item = (ModuleItem) moduleMap.get(childView);
                if (item instanceof SequenceGroupModule)
                {
                    child_module = (SequenceGroupModule)item;
                    childX = x - childView.getLeft();
                    childY = y - childView.getTop();
                }
            }

            if (child_module==null || (child_module!=null && !child_module.updateDropTarget(childX, childY, w, h)))
            {
                // Either no nested group was hit or it declined, so the placeholder goes into this
                // container.
                index = adjustDropIndex(index, y);
                // Reuses the placeholder's existing layout params when it has some, so only its
                // size changes.
                ViewGroup.LayoutParams params = dragTarget.getLayoutParams();
                if (params==null)
                    params = new ViewGroup.LayoutParams(w, h);
                else
                {
                    params.width = w;
                    params.height = h;
                }
                dragTarget.setLayoutParams(params);
                moveDraggedView(index);
            }
        }
        else
        {
            removeFromContainer();
            // Outside the child area: the placeholder is removed here, and the group around this
            // one places it.
            inside = false;
        }

        return inside;
    }

    /**
     * Walks down through nested groups by rebasing the coordinates at each level until a level
     * hits no nested group, then ends the drag there. A y above a nested container's top (its
     * header) ends the drag in the level above, where the drop target shows; above the root
     * container it aborts with false.
     */
    public boolean dropModule(DraggableView dragItem, float x, float y)
    {
        SequenceGroupModule startController = this;

        SequenceGroupModule targetController = startController;

        SequenceGroupModule prevController = null;
        int prevIndex = 0;
        float prevY = 0;

        View view;

        // Each pass handles one nesting level; x and y are first rebased from the current group's
        // view to its container.
        do
        {
            startController = targetController;

            float left = startController.container.getLeft();
            float top = startController.container.getTop();

            // A y above a nested container lands on its header, so the item goes to the level
            // above, at the index computed there for the nested group's view.
            if (y<top)
            {
                if (prevController==null)
                    return false;
                dragItem.onDragEnd(prevController.container, prevController.adjustDropIndex(prevIndex, prevY));
                return true;
            }

            x-=left;
            y-=top;
            int index = startController.findChildIndex(x, y, null);
            float childX = 0;
            float childY = 0;
            if (index>=0)
            {
                view = startController.container.getChildAt(index);
                if (view!=null)
                {
                    ModuleItem item = (ModuleItem) startController.moduleMap.get(view);
                    if (item instanceof SequenceGroupModule)
                    {
                        targetController = (SequenceGroupModule)item;
                        // Coordinates for the next pass are made relative to the nested group's
                        // view, which the next pass then rebases to its container.
                        childX = x - targetController.getView().getLeft();
                        childY = y - targetController.getView().getTop();
                    }
                }
            }

            // targetController is still the current group when the hit child is not a group or
            // nothing was hit. An index of -1 stays -1 through adjustDropIndex, because getChildAt
            // returns null, so onDragEnd then gets -1 as in addModule.
            if (startController==targetController)
            {
                targetController = null;
                index = startController.adjustDropIndex(index, y);
                dragItem.onDragEnd(startController.container, index);
                return true;
            }

            // Kept so that the header case on the next pass can drop beside the nested group at
            // this level.
            prevController = startController;
            prevIndex = index;
            prevY = y;
            x = childX;
            y = childY;
        } while (targetController != null);

        return true;
    }

    /**
     * Tests against the container's bounds in its parent view's coordinates, edges included, so
     * the header above the container does not count.
     */
    public boolean contains(float x, float y)
    {
        return (x>=container.getLeft() && x<=container.getRight() && y>=container.getTop() && y<=container.getBottom());
    }

    /**
     * Leaves only the children container visible by hiding the drag handle and label and removing
     * the frame padding.
     */
    public void hideHandles()
    {
        dragHandle.setVisibility(View.GONE);
        label.setVisibility(View.GONE);
        View view = getView().findViewById(R.id.frame);
        view.setPadding(0, 0, 0, 0);
    }

    @Override
    public View createView()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.preset_module_group, null);
        return view;
    }

    public final ProcessMode getMode()
    {
        return mode;
    }

    public final long getRepeatCount()
    {
        return repeatCount;
    }

    public final TriggerMode getRepeatUnit()
    {
        return repeatUnit;
    }

    /**
     * SequenceGroupModule single constructor which prepares internal data
     * structures.
     */
    public SequenceGroupModule(AlarmPresetEditor editor,
    long aRepeatCount, TriggerMode aRepeatUnit, ProcessMode aMode, HashMap aModuleMap, TextView aDragTarget)
    {
        super(editor);
        repeatCount = aRepeatCount;
        repeatUnit = aRepeatUnit;
        mode = aMode;
        moduleMap = aModuleMap;

        dragTarget = aDragTarget;
        // The placeholder must already carry a ViewHolder tag; moveDraggedView and
        // removeFromContainer read it through this field.
        tag = (ViewHolder)dragTarget.getTag();

        dragHandle = (ImageView)getView().findViewById(R.id.dragndrop_icon);
        dragHandle.setOnTouchListener(dragListener);

        label = (TextView)getView().findViewById(R.id.label);
        label.setOnTouchListener(new ActionCallback(this));

        container = (LinearLayout)getView().findViewById(R.id.layout);

        // Sets the header text from the constructor arguments; later changes go through the
        // setters.
        updateLabel();
    }

    /**
     * Opens a GroupEditor for this group as a sub view of the editor's activity.
     */
    @Override
    public void openEditor()
    {
        GroupEditor editor;
        AdvancedActivity activity = getEditor().getActivity();
        editor = new GroupEditor(activity, this);
        activity.showSubView(editor);
    }

    /**
     * Detaches the placeholder from whatever container holds it, which may belong to a nested
     * group, and clears the record so later moves don't try to remove it again.
     */
    public void removeFromContainer()
    {
        if (tag.viewGroup!=null)
        {
            tag.viewGroup.removeView(dragTarget);
            tag.viewGroup = null;
        }
    }

    /**
     * Field initializers run after super(editor) returns and before the constructor body, so this
     * listener already exists when the constructor attaches it to the drag handle.
     */
    private View.OnTouchListener dragListener = new OwnerTouchDelegate(this);

    /**
     * Produces a self-closing group element with mode, repeat and repeat_unit; a parent's toXml
     * does not use it for nested groups and writes a sequence element instead.
     */
    @Override
    public final String toString()
    {
        String modeText = mode == ProcessMode.SEQUENTIAL ? "sequential" : "parallel";
        String repeatUnitText = repeatUnit == TriggerMode.MILLISECONDS ? "ms" : "times";
        return "<group mode=\""+modeText+"\" repeat=\""+repeatCount+"\" repeat_unit=\""+repeatUnitText+"\" />";
    }
}
