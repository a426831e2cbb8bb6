/*
 * Binds the auth layout, whose root must be a ConstraintLayout and is exposed as clParent. With no
 * variables or observed fields, every binding hook does nothing.
 */
package z5

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding

/**
 * Binding of layout/activity_auth (no variables): what the data binding compiler would generate
 */
class AuthBinding(root: View) : ViewDataBinding(null, root, 0) {

    val clParent: ConstraintLayout = root as ConstraintLayout

    init {
        // Tags the root so that DataBindingUtil.getBinding on it returns this object.
        setRootTag(root)
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings(): Boolean = false
}
