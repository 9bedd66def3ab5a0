package net.garrimex.ui.adapter.cs;

import android.content.Context;

import androidx.fragment.app.Fragment;

import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.ui.adapter.cs.base.BaseFileAdapter;
import net.garrimex.utils.ResResolver;

/** Image, video and file rows: a file card. */
public class FileMsgAdapter extends BaseFileAdapter {

    public FileMsgAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    public int getItemViewLayoutId() {
        return ResResolver.getLayoutId("garrimex_ada_msg_file");
    }

    @Override
    public boolean isForViewType(Message msgBeans, int position) {
        return msgBeans instanceof FileMessage;
    }
}
