package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;

import java.util.List;

import obbenia.MultiAction;

/**
 * Runs one ActionDeleteAura per aura and hands finishedCallback the list of deleted ids.
 */
public class ActionDeleteAuras extends MultiAction<String>
{
    /**
     * Deletes each of the given auras with an {@link ActionDeleteAura}.
     *
     * @param subActions the auras to delete
     * @param finishedCallback the callback that will be invoked when the actions complete
     */
    public ActionDeleteAuras(List<Aura> subActions, ActionListener<List<String>> finishedCallback)
    {
        super(ActionDeleteAura.class, finishedCallback, subActions);
    }
}
