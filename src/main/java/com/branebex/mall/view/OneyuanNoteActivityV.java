/*
 * View contract with a single callback that receives a NoteBean, plus the inherited onError.
 */
package com.branebex.mall.view;

import com.branebex.mall.bean.NoteBean;

public interface OneyuanNoteActivityV extends MvpView {
    void getOneyuanNote(NoteBean noteBean);
}
