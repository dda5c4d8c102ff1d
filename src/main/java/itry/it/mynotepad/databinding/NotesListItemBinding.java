/*
 * Binds a Note to one row of the notes list layout. setNote or invalidateAll marks the row dirty
 * and requests a rebind. executeBindings later reads the note once, uses NoteManager.hasExpiry to
 * decide whether the expiry view is shown, and passes the note or its date strings to NotesAdapter
 * helpers. Those helpers fill the title, colour indicator, remaining days, creation date and
 * expiry views. mDirtyFlags is the state these methods share, and it is guarded by synchronizing
 * on the binding.
 */
package itry.it.mynotepad.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import itry.it.mynotepad.R;
import itry.it.mynotepad.adapters.NotesAdapter;
import itry.it.mynotepad.classes.Note;
import itry.it.mynotepad.utils.NoteManager;

public class NotesListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots for views that are found by id rather than by binding tag;
     * here that is only the status panel, in slot 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 0x1 means the note changed and bit 0x2 means a full invalidation; executeBindings
     * rebinds when either bit is set.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    private final View mboundView1;
    private Note mNote;
    public final TextView remainingDaysView;
    public final TextView creationDateView;
    public final TextView expiryView;
    public final TextView titleView;
    public final LinearLayout statusPanel;

    static {
        sViewsWithIds.put(R.id.nli_pnlStatusIndicator, 6);
    }

    public NotesListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the layout's seven views into an array indexed by slot, so slots 0 to 6 below
        // match the layout's bindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each tag is cleared once its view has taken its slot, removing the binding marker from
        // the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.remainingDaysView = (TextView) bindings[4];
        this.remainingDaysView.setTag(null);
        this.creationDateView = (TextView) bindings[5];
        this.creationDateView.setTag(null);
        this.expiryView = (TextView) bindings[3];
        this.expiryView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.statusPanel = (LinearLayout) bindings[6];
        setRootTag(root);
        // Replaces the initial -1 flags with 0x2, so the first pass binds every view.
        invalidateAll();
    }

    public static NotesListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws instead of being
        // bound with the wrong slot mapping.
        if (!"layout/notes_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NotesListItemBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Variable id 1 is the note; any other id returns false so the caller knows it was not
            // handled.
            switch(variableId) {
                case 1 :
                    setNote((Note) variable);
                    break;
                default:
                    variableSet = false;
            }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The note is not observable, so no field change needs a rebind.
        return false;
    }

    /**
     * The note reference is stored before the flag is set, so the rebind that follows sees the new
     * note.
     */
    public void setNote(Note note) {
        this.mNote = note;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setNote that arrives during
        // binding sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String expiryDateNoteExpiryDate = null;
        int UtilshasExpiryNoteExpiryDatemboundView3AndroidVisibilityVISIBLEmboundView3AndroidVisibilityGONE = 0;
        String expiryDateNoteDateCreated = null;
        itry.it.mynotepad.classes.Note expiryDateNote = mNote;
        boolean UtilshasExpiryNoteExpiryDate = false;

        // The 0x3 mask covers both the note bit and the invalidation bit. For example, after
        // invalidateAll the flags are 0x2; 0x2 & 0x3 is nonzero, so every view is rebound.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null note both date strings stay null, and the null expiry string is
                // still passed to hasExpiry.
                if (expiryDateNote != null) {
                    // read expiryDateNote.getExpiryDate()
                    expiryDateNoteExpiryDate = expiryDateNote.getExpiryDate();
                    // read expiryDateNote.getDateCreated()
                    expiryDateNoteDateCreated = expiryDateNote.getDateCreated();
                }


                // read NoteManager.hasExpiry(expiryDateNote.getExpiryDate())
                UtilshasExpiryNoteExpiryDate = NoteManager.hasExpiry(expiryDateNoteExpiryDate);
            // Bits 0x8 and 0x4 only record, in the local copy, which branch of hasExpiry was
            // taken; nothing reads them afterwards.
            if((dirtyFlags & 0x3L) != 0) {
                if(UtilshasExpiryNoteExpiryDate) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read NoteManager.hasExpiry(expiryDateNote.getExpiryDate()) ? View.VISIBLE : View.GONE
                UtilshasExpiryNoteExpiryDatemboundView3AndroidVisibilityVISIBLEmboundView3AndroidVisibilityGONE = UtilshasExpiryNoteExpiryDate ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // Helpers receive the whole note where they need more than one field, and a single
                // string otherwise.
                NotesAdapter.setNoteColor(this.mboundView1, expiryDateNote);
                NotesAdapter.setRemainingDays(this.remainingDaysView, expiryDateNote);
                NotesAdapter.setCreationDate(this.creationDateView, expiryDateNoteDateCreated);
                NotesAdapter.setExpiryDate(this.expiryView, expiryDateNoteExpiryDate);
                // setExpiryDate and setExpiryText both write to expiryView in this order, so
                // anything the second sets overrides the first. Visibility is applied last and
                // hides the view when the note has no expiry.
                NotesAdapter.setExpiryText(this.expiryView, expiryDateNote);
            this.expiryView.setVisibility(UtilshasExpiryNoteExpiryDatemboundView3AndroidVisibilityVISIBLEmboundView3AndroidVisibilityGONE);
                NotesAdapter.setTitle(this.titleView, expiryDateNote);
        }
    }
}
