/*
 * RecyclerView adapter that shows a list of notes with one row layout bound through data binding.
 * It forwards taps and long presses to an OnNoteClickListener and keeps a position-keyed
 * multi-selection. Selection is changed with toggleSelection or clearSelection, read with
 * getSelectedCount or as a copy through getSelectedNotes, and painted in bindNote with the
 * selected or default colour, which callers set beforehand. The static setters format the expiry,
 * remaining days, creation date and title of a given note into views.
 */
package itry.it.mynotepad.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import itry.it.mynotepad.R;
import itry.it.mynotepad.classes.Note;
import itry.it.mynotepad.utils.BaseManager;
import itry.it.mynotepad.utils.MessageUtil;
import itry.it.mynotepad.utils.NoteManager;
import itry.it.mynotepad.utils.ThemeColors;

import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter {

    private static final String TAG = NotesAdapter.class.getSimpleName();

    private List<Note> notes;
    private Context context;
    private OnNoteClickListener listener;

    private ThemeColors colorHelper;

    /**
     * Selected notes are keyed by adapter position, so each key maps to the note that was at that
     * position when it was toggled.
     */
    private SparseArray<Note> selectedNotes;

    /**
     * Both colours are 0 until their setters are called.
     */
    private int defaultColor;
    private int selectedColor;

    public NotesAdapter(Context ctx, List<Note> notes, OnNoteClickListener listener) {
        this.notes = notes;
        this.listener = listener;
        this.context = ctx;

        colorHelper = new ThemeColors(this.context);

        selectedNotes = new SparseArray<>();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
        return createNoteViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNote((NoteViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return notes == null ? 0 : notes.size();
    }

    /**
     * Colours the row background from ThemeColors only when the note has an expiry; otherwise the
     * background is left as it was.
     */
    public static void setNoteColor(View view, Note note) {

        if (NoteManager.hasExpiry(note.getExpiryDate())) {
            ThemeColors temp = new ThemeColors(view.getContext());
            view.setBackgroundColor(temp.getExpiryColor(note));
        }
    }

    public static void setExpiryText(TextView textView, Note note) {

        if (!TextUtils.isEmpty(note.getExpiryDate())) {
            ThemeColors temp = new ThemeColors(textView.getContext());
            temp.applyExpiryColor(textView, note);
        }
    }

    /**
     * An unparsable or null date is logged and leaves the view's text unchanged, because the empty
     * result is never applied.
     */
    public static void setExpiryDate(TextView textView, String expiryDate) {

        String dateFormatted = "";
        try {
            dateFormatted = BaseManager.formatDate(Long.parseLong(expiryDate));
        } catch (Exception e) {
            MessageUtil.logErrorConditional(TAG, "textForExpiryDate", e, true);
        }

        if (!TextUtils.isEmpty(dateFormatted)) {
            textView.setText(textView.getContext().getString(R.string.expire_at) + " " + dateFormatted);
        }
    }

    /**
     * Non-negative counts use the remaining-days string, and negative ones use the expired string
     * with the absolute value, so -3 shows as 3. The text is set even when the view is hidden.
     */
    public static void setRemainingDays(TextView textView, Note note) {

        textView.setVisibility(NoteManager.hasExpiry(note.getExpiryDate()) ? View.VISIBLE : View.GONE);
        long s = note.getDays2ExpiryDate();
        textView.setText(s >= 0 ? String.format(textView.getContext().getString(R.string.mancano_n_giorni), String.valueOf(s)) : String.format(textView.getContext().getString(R.string.scaduto_da_giorni), String.valueOf(Math.abs(s))));
    }

    public static void setCreationDate(TextView textView, String creationDate) {

        // The creation date passes the same hasExpiry check used for expiry dates before it is
        // parsed as milliseconds.
        if (NoteManager.hasExpiry(creationDate)) {
            textView.setText(String.format(textView.getContext().getString(R.string.nota_creata_il), BaseManager.formatDate(Long.parseLong(creationDate))));
        }
    }

    public static void setTitle(TextView textView, Note note) {
        // Concatenating with an empty string makes a null title show as the text null.
        textView.setText("" + note.getTitle());
    }

    public void toggleSelection(int pos, Note note) {
        // Toggling an already-selected position removes it, and only that row is redrawn.
        if (selectedNotes.get(pos, null) != null) {
            selectedNotes.delete(pos);
        } else {
            selectedNotes.put(pos, note);
        }
        notifyItemChanged(pos);
    }

    public void clearSelection() {
        // Every row is rebound, so all highlighted backgrounds revert.
        selectedNotes.clear();
        notifyDataSetChanged();
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    public int getSelectedCount() {
        return selectedNotes.size();
    }

    public void setDefaultColor(int color) {
        this.defaultColor = color;
    }

    static class NoteViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private ViewDataBinding binding;

        private LinearLayout statusIndicator;

        public NoteViewHolder(View v) {
            super(v);
            this.view = v;

            statusIndicator = (LinearLayout)v.findViewById(R.id.nli_pnlStatusIndicator);
            binding = DataBindingUtil.bind(v);
        }

        public View getView() {
            return view;
        }

        ViewDataBinding getBinding() {
            return binding;
        }
    }

    public org.apache.commons.collections4.IterableMap<Integer, Note> getSelectedNotes() {
        return selectedNotes == null ? null : getSparseArrayCopy(selectedNotes);
    }

    /**
     * Copies each key and note into a commons HashedMap, so callers can iterate over and change
     * the result without touching the adapter's selection.
     */
    private org.apache.commons.collections4.IterableMap<Integer, Note> getSparseArrayCopy(SparseArray<Note> source) {
        org.apache.commons.collections4.IterableMap<Integer, Note> result = new org.apache.commons.collections4.map.HashedMap<>();
        for(int i = 0; i < source.size(); i++)
            result.put(source.keyAt(i), source.get(source.keyAt(i)));

        return result;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public void bindNote(final NoteViewHolder holder, int pos) {
        // The position is captured at bind time and passed to the listener on tap, and the row tag
        // holds the note id.
        final int adapterPosition = holder.getAdapterPosition();
        final Note note = notes.get(pos);

        holder.getView().setTag(note.getId());

        // The note is set on binding variable 1, and the bindings are executed at once rather than
        // on the next frame.
        holder.getBinding().setVariable(1, note);
        holder.getBinding().executePendingBindings();

        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getView(), adapterPosition, note);
            }
        });

        holder.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(holder.getView(), adapterPosition, note);
                return true;
            }
        });

        // The row is highlighted only when the selection holds a note at this position with the
        // same id. For example, if the list changes and position 2 now holds a different note than
        // the one selected there, the row shows the default colour.
        holder.getView().setBackgroundColor(selectedNotes.get(pos) == null || selectedNotes.get(pos).getId() != note.getId() ? defaultColor : selectedColor);

    }

    public NoteViewHolder createNoteViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_list_item, parent, false);
        return new NoteViewHolder(v);
    }

    /**
     * Both callbacks get the row view, the position captured at bind time and the row's note.
     */
    public interface OnNoteClickListener {
        void onItemClick(View view, int position, Note currentNote);
        void onItemLongClick(View view, int position, Note currentNote);
    }
}
