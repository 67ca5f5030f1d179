package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.repository.UserInfo;

public final class UserInfoAction extends DataManagerAction<UserInfo> {
    public UserInfoAction() {
        this(null);
    }

    public UserInfoAction(ActionListener<UserInfo> listener) {
        super(listener);
    }

    @Override
    protected final void execute() {
        // Repository-only load; ActionCallback carries the outcome back to this action.
        dataManager.getRepository().loadUserInfo(new ActionCallback<UserInfo>(this));
    }
}
