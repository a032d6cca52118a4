package android.databinding;

import android.view.View;

/**
 * Shared base of the hand-written bindings. The layouts are plain XML with no variables or
 * expressions, so a binding only holds its views, found by id, and has nothing to execute.
 */
public abstract class LayoutBinding extends ViewDataBinding {

    protected LayoutBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
