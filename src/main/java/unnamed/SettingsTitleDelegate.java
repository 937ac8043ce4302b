/*
 * Row adapter for settings title rows: it creates a holder around a new SettingsTitleItemView from
 * the parent's context and binds each SettingsTitleItem to its holder; the constructor's int goes
 * straight to the base class.
 */
package unnamed;

import android.view.ViewGroup;

import com.elmemex.settings.items.title.SettingsTitleItemView;

public class SettingsTitleDelegate extends BaseRowAdapter<SettingsTitleItem, SettingsTitleViewHolder> {

    public SettingsTitleDelegate(int position) {
        super(position);
    }
    
    @Override
    public void bindView(final SettingsTitleViewHolder holder, final SettingsTitleItem item) {
        holder.bind(item);
    }

    @Override
    public SettingsTitleViewHolder createHolder(final ViewGroup parent) {
        return new SettingsTitleViewHolder(new SettingsTitleItemView(parent.getContext()));
    }

}
