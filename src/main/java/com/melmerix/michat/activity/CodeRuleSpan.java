/*
 * Clickable span on the cell-number code screen that shows CodeRuleDialog when its text is the
 * code-rule string.
 */
package com.melmerix.michat.activity;

import android.text.style.ClickableSpan;
import android.view.View;

import com.melmerix.michat.R;
import com.melmerix.michat.dialog.CodeRuleDialog;

class CodeRuleSpan extends ClickableSpan {
    final SelectCellNumberCodeActivity activity;
    private String ruleText;

    public CodeRuleSpan(SelectCellNumberCodeActivity selectCellNumberCodeActivity, String ruleText) {
        this.activity = selectCellNumberCodeActivity;
        this.ruleText = ruleText;
    }

    @Override
    public void onClick(View view) {
        // Compares against the current string resource, so a span made with any other text does
        // nothing when clicked.
        if (this.activity.getString(R.string.code_rule).equals(this.ruleText)) {
            new CodeRuleDialog().show(this.activity.getSupportFragmentManager(), "dialog");
        }
    }
}
