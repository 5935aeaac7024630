/*
 * Search box widget made of an inflated text field and clear button, plus a ListPopupWindow of
 * suggestions anchored to the widget. When the field's text differs from its last seen value,
 * OnQueryTextListener.onQueryTextChange is called unless ignoreTextChanged suppresses that one
 * change. Editor actions submit non-blank text through onQueryTextSubmit. Callers supply
 * suggestions through showAssociateMenu. Choosing a suggestion writes it into the field and then
 * either submits it or passes it to OnAssociateItemClickListener. Field initializers run before
 * the constructor body, so the listeners that init attaches already exist when it runs.
 */
package com.zalrerio.view.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import cn.zalrerio.ui.R;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends LinearLayout {
    IconTextView clearView;
    EditText termView;
    private boolean mSearchEnabled;
    private String mSearchHint;
    private int mSearchHintColor;
    private int mSearchTextColor;

    private OnQueryTextListener mOnQueryChangeListener;

    private final TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every editor action, whatever its actionId, submits and is reported as consumed.
            onSubmitQuery();
            //TODO 这里标记一下，还需要判定是 done 类型的，这里先不做处理了，需要的时候在加吧
            return true;
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            SearchView.this.onTextChanged(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // When attrs is null, as with the one-argument constructor, each value falls back to its
        // default: black text, gray hint, a null hint and enabled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
        mSearchTextColor = a.getColor(R.styleable.SearchView_search_text_color, Color.BLACK);
        mSearchHintColor = a.getColor(R.styleable.SearchView_search_view_hint_color, Color.GRAY);
        mSearchHint = a.getString(R.styleable.SearchView_search_view_hint);
        mSearchEnabled = a.getBoolean(R.styleable.SearchView_search_enabled, true);
        // Recycled only after every attribute has been read, because the TypedArray may not be
        // used after recycle.
        a.recycle();

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this LinearLayout puts the layout's views inside it, so the findViewById
        // calls below can find them.
        inflater.inflate(R.layout.widget_search_view_layout, this, true);

        termView = findViewById(R.id.search_view_term);
        termView.setEnabled(mSearchEnabled);
        termView.setTextColor(mSearchTextColor);
        termView.setHint(mSearchHint);
        termView.setHintTextColor(mSearchHintColor);

        clearView = findViewById(R.id.search_view_clear);
        termView.addTextChangedListener(mTextWatcher);
        termView.setOnEditorActionListener(mOnEditorActionListener);
        clearView.setOnClickListener(mOnClickListener);
        // The popup starts with an empty SearchViewAdapter; setAdapter can swap in another adapter
        // later.
        popupMenu = new ListPopupWindow(context);
        popupMenu.setAnchorView(this);
        List<Object> values = new ArrayList<>();
        arrayAdapter = new SearchViewAdapter();
        arrayAdapter.setData(values);
        popupMenu.setAdapter(arrayAdapter);
        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PluginAgent.onItemClick(this, parent, view, position, id);
                Object item = parent.getItemAtPosition(position);
                // Raised before setQuery so that the setText it triggers is not reported as a
                // typed change; onTextChanged clears it again.
                ignoreTextChanged = true;
                if (popupMenu.isShowing()) {
                    popupMenu.dismiss();
                }
                setImeVisibility(true);

                // With no associate listener, the item's text is submitted as a query. With one,
                // the text is only placed in the field and the listener gets the item object
                // itself.
                if (onAssociateItemClickListener == null) {
                    setQuery(item.toString(), true);
                } else {
                    setQuery(item.toString(), false);
                    onAssociateItemClickListener.onAssociateItemClick(item);
                }
            }
        });
        // The default background is applied only when XML or a style gave none.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.background_black_circle_bead_selector);
        }
        // The clear button starts hidden; each later text change sets its visibility.
        updateCloseButton(false);

    }

    public void setSearchEnabled(boolean searchEnabled) {
        termView.setEnabled(searchEnabled);
    }

    public void setSearchHint(String searchHint) {
        termView.setHint(searchHint);
    }

    public void setHintColor(int hintColor) {
        termView.setHintTextColor(hintColor);
    }

    public void setSearchTextColor(int searchTextColor) {
        termView.setTextColor(searchTextColor);
    }

    /**
     * 设置监听
     */
    public void setOnQueryChangeListener(OnQueryTextListener onQueryChangeListener) {
        this.mOnQueryChangeListener = onQueryChangeListener;
    }

    public interface OnQueryTextListener {

        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private OnAssociateItemClickListener onAssociateItemClickListener;
    private MultiViewSearchViewAdapter arrayAdapter;
    private ListPopupWindow popupMenu;

    public void setOnAssociateItemClickListener(OnAssociateItemClickListener onAssociateItemClickListener) {
        this.onAssociateItemClickListener = onAssociateItemClickListener;
    }

    /**
     * Replaces the adapter used by showAssociateMenu and hideAssociateMenu as well as the one the
     * popup displays, keeping the two in step.
     */
    public void setAdapter(MultiViewSearchViewAdapter adapter) {
        arrayAdapter = adapter;
        this.popupMenu.setAdapter(adapter);
    }

    public void changeQueryHint(String hint) {
        termView.setHint(hint);
    }

    public interface OnAssociateItemClickListener {
        void onAssociateItemClick(Object item);
    }

    /**
     * Passing true shows the clear button and false hides it; callers pass whether the field has
     * text.
     */
    private void updateCloseButton(boolean isNull) {
        if (isNull) {
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }
    }

    private boolean ignoreTextChanged;
    private String mOldQueryText;

    private void onSubmitQuery() {
        CharSequence query = termView.getText();
        // Blank input is never submitted: for "   " the trimmed length is 0, so the listener is
        // not called.
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (mOnQueryChangeListener != null) {
                mOnQueryChangeListener.onQueryTextSubmit(query.toString());
            }
        }
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            PluginAgent.onClick(v);
            if (v == clearView) {
                onCloseClicked();
            }

        }
    };

    /**
     * Emptying the field fires onTextChanged, which hides the clear button and dismisses the
     * popup. Focus and the keyboard then return to the field. Nothing happens when the field is
     * already empty.
     */
    private void onCloseClicked() {
        CharSequence text = termView.getText();
        if (!TextUtils.isEmpty(text)) {
            termView.setText("");
            termView.requestFocus();
            setImeVisibility(true);
        }
    }

    public void getEditFocus() {
        termView.requestFocus();
    }

    private Runnable mShowImeRunnable = new Runnable() {
        public void run() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The soft input is shown only if the InputMethodManager reports an active view.
            if (imm != null && imm.isActive()) {
                imm.showSoftInput(termView, 0);
            }
        }
    };

    private void setImeVisibility(final boolean visible) {

        if (visible) {
            // Posting runs the show step on a later pass of the UI thread's message loop, not
            // inside the current callback.
            post(mShowImeRunnable);
        } else {
            // A pending show is removed first, so a queued show cannot reopen the keyboard after
            // it has been hidden.
            removeCallbacks(mShowImeRunnable);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    private CharSequence mUserQuery;

    private void onTextChanged(CharSequence newText) {
        CharSequence text = termView.getText();
        mUserQuery = text;
        // Emptiness is judged from the field's current text, while change detection compares
        // newText with mOldQueryText.
        boolean hasText = !TextUtils.isEmpty(text);
        updateCloseButton(hasText);
        if (!hasText) {
            if (popupMenu.isShowing()) {
                popupMenu.dismiss();
            }
        }
        // Example: the old text is "ab" and the user types "c", so newText "abc" differs and
        // onQueryTextChange("abc") is called. mOldQueryText starts null, so the first
        // non-suppressed change is always reported.
        if (mOnQueryChangeListener != null && !TextUtils.equals(newText, mOldQueryText)) {

            if (!ignoreTextChanged) {
                mOnQueryChangeListener.onQueryTextChange(newText.toString());
            }

        }
        // Cleared on every change, even one with nothing to report, so each raise suppresses at
        // most one change.
        ignoreTextChanged = false;
        mOldQueryText = newText.toString();

    }

    public CharSequence getQuery() {
        return termView.getText();
    }

    public void setQueryWithoutSearch(CharSequence query) {
        // Suppresses the change notification for the setText below; the cursor is then moved to
        // the end of the new text.
        ignoreTextChanged = true;
        termView.setText(query);

        if (query != null) {
            termView.setSelection(query.length());
        }
        if (!TextUtils.isEmpty(query)) {
            mUserQuery = query;
        }
    }

    public void setQuery(CharSequence query, boolean submit) {
        // ignoreTextChanged is not raised here, so the listener hears this change unless the
        // caller raised the flag first, as the item click does.
        termView.setText(query);
        if (query != null) {

            termView.setSelection(query.length());
        }
        boolean hasText = !TextUtils.isEmpty(query);
        if (hasText) {
            mUserQuery = query;
        }

        // Submits only when asked and the text is non-empty; onSubmitQuery also rejects text that
        // is only whitespace.
        if (submit && hasText) {
            onSubmitQuery();
        }
    }

    public void showAssociateMenu(List favoriteList) {
        // Old suggestions are always dropped first, so a null or empty list leaves the adapter
        // empty and closes the popup.
        arrayAdapter.clear();
        if (favoriteList != null && favoriteList.size() != 0) {
            arrayAdapter.addAll(favoriteList);
            if (popupMenu.isShowing()) {
                // While the popup is open, only the list contents are refreshed.
                arrayAdapter.notifyDataSetChanged();
            } else {
                popupMenu.show();
                // ListPopupWindow creates its ListView in show(), so the list styling has to
                // follow show().
                popupMenu.getListView().setCacheColorHint(getResources().getColor(android.R.color.transparent));
                popupMenu.getListView().setDivider(null);
                popupMenu.setListSelector(getResources().getDrawable(android.R.color.transparent));
                popupMenu.getListView().setFocusableInTouchMode(false);
                popupMenu.getListView().setFocusable(false);
            }
        } else {
            if (popupMenu.isShowing()) {
                popupMenu.dismiss();
            }
        }

    }

    public boolean associateMenuIsShowing() {
        return popupMenu.isShowing();
    }

    public void hideAssociateMenu() {
        // The popup is closed before its items are cleared, so the emptied list is never
        // displayed.
        popupMenu.dismiss();
        arrayAdapter.clear();
    }

}
