/*
 * Runs when the start dialog is confirmed: it adds the bonus to RecordNames, stores the new total,
 * refreshes the map's count text and closes the dialog.
 */
package unnamed;

class StartGameAction extends com.mg.smsgame.main.DialogAction
{

	final MapScreen screen;

	StartGameAction(MapScreen mapScreen)
	{
		screen = mapScreen;
	}

	public void execute()
	{
		RecordNames.add(LevelManager.bonusValue);
		LevelManager.totalValue = RecordNames.getTotal();
		MapScreen.setInfoText(new String(new StringBuffer(" x").append(RecordNames.getCount()).toString()));
		GuiManager.getInstance().closeDialog(true);
	}
}
