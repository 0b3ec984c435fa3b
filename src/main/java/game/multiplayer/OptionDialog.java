package game.multiplayer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import app.game.LumeGame;
import app.help.HelpScreen;
import game.core.Logger;

// OptionDialog extends Dialog from Scene2D
// used to display game dialogs and answer the choices of the player appropriately
public class OptionDialog extends Dialog {

	/**
	 * All dialog sizes are multiples of this value, so changing it rescales the label width and
	 * the background together.
	 */
	private float unit = 48f; //base size unit for the layout
	
	// Attributes
	private Skin skin;
	private Stage stage;
	private TextButton okButton;
	
	private LumeGame game; //reference to main game framework
	
	//Main menu, help and shop screens
	public MenuScreen target;
	private HelpScreen screen;
	private ShopScreen shop;
	
	//attributes used global
	private String category;
	private int itemId;
	private int price;
	private String title;

	
	/**
	 * text becomes the dialog title, and the skin must define a Dialog style named "dialog".
	 */
	public OptionDialog(LumeGame game, Stage stage, Skin skin, String text) {
		
		//call super motherclass
		super(text, skin, "dialog");
		
		//set all attributes for global use
		this.game = game;
		this.stage = stage;
		this.skin = skin;
		this.title = text;

		
	}

	//Displays an icon in the content of the dialog
	public void addIcon(String iconName){
		
		//create the drawable from the menu atlas
		TextureRegionDrawable draw = new TextureRegionDrawable(new TextureRegion(
				game.assets.getAtlas().findRegion(iconName)));
		//then create image based on this texture
		Image image = new Image(draw);
		//scale to proper size
		image.setSize(20, 20);
		
		
		//put image into content table in a new centered row
		//and scale accordingly. 
		getContentTable().row().center();
		// Table layout sizes the image from its cell, so it ends up 35x35 and the earlier 20x20
		// does not hold.
		getContentTable().add(image).width(35).height(35).center();
		//Ensure the layout is correct
		getContentTable().validate(); //for label
		getButtonTable().validate(); //for buttons
	}

	//creates the dialog with an message and buttons at the bottom
	public void showWithButtons(String text, String... items) {
		
		// specifications on the message of the dialog
		Label label = new Label(text, skin, "gothic");
		label.setAlignment(Align.center);
		label.setWrap(true);
		
		Label title = getTitleLabel();
		title.setAlignment(Align.center);
	
		text(label);
		
		//load fitting sizes for title and message
		getTitleTable().getCell(title).padTop(58);
		getContentTable().getCell(label).padTop(20).width(unit * 9f);
		
		//create an array of imageButtons, one for every item
		ImageButton[] imageButtons = new ImageButton[items.length];
		
		//create a button for every item, using the item name as identifier
		for (int i = 0; i < items.length; i++) {
			
			// get name of the items from the string array in the parameter 
			String item = items[i];
			// The menu and help assets are one holder, so both branches read one atlas, and each item
			// name must be a region in that atlas.
			TextureRegionDrawable draw = null;
			
			//loads the drawables from the shared atlas,
			//whether or not the dialog belongs to the main menu
			if (target != null) {
				// load sprites from the menu assets
				draw = new TextureRegionDrawable(new TextureRegion(
						game.assets.getAtlas().findRegion(item)));
			} else {
				// load sprites from the help assets
				draw = new TextureRegionDrawable(new TextureRegion(
						game.assets.getAtlas().findRegion(item)));
				
			}
			
			//after the drawable was set, create an actual "button"
			//using said drawable
			imageButtons[i] = new ImageButton(draw);
			
			//the button sends the item name as result
			button(imageButtons[i], item);
			
			//set specifications
			getButtonTable().getCell(imageButtons[i]).padBottom(20)
					.width(80).height(50);
		}
		
		// With unit 48, the background is at least 528 wide and 288 tall, and the message is 432
		// wide.
		getBackground().setMinWidth(unit * 11f);
		getBackground().setMinHeight(unit * 6f);
		
		// use texture for text bubble, at twice its size; the scale goes on this dialog's own
		// copy (tint makes one), since the skin's patch is shared by every dialog
		NinePatchDrawable back = ((NinePatchDrawable) skin.getDrawable("select_back")).tint(Color.WHITE);
		back.getPatch().scale(2.0f, 2.0f);
		setBackground(back);
		
		//show dialog on the stage
		show(stage);
		
		
	}

	//displays a simple dialog with an OK-button
	public void showMessage(String text) {

		// specifications on the message of the dialog
		Label label = new Label(text, skin, "gothic");
		label.setAlignment(Align.center);
		label.setWrap(true);
		okButton = new TextButton("OK", skin);

		Label title = getTitleLabel();
		title.setAlignment(Align.center);

		
		
		text(label);
		button(okButton, "accepted"); // sends "accepted" when pressed
		
		
		//placement on screen
		getTitleTable().getCell(title).padTop(58);
		getButtonTable().getCell(okButton).padBottom(20)
				.width(80).height(50);
		// The padding of 58 here matches the title padding, unlike the 20 used in the other
		// dialogs.
		getContentTable().getCell(label).padTop(58).width(unit * 9f);
		
		//texture and dimension
		getBackground().setMinWidth(unit * 11f);
		getBackground().setMinHeight(unit * 6f);

		// use texture for text bubble, at twice its size; the scale goes on this dialog's own
		// copy (tint makes one), since the skin's patch is shared by every dialog
		NinePatchDrawable back = ((NinePatchDrawable) skin.getDrawable("select_back")).tint(Color.WHITE);
		back.getPatch().scale(2.0f, 2.0f);
		setBackground(back);
		
		//show the dialog.... after delay of 0 sec.
		Timer.schedule(new Timer.Task(){
            // Even with a delay of 0, show() runs when the Timer next fires rather than during
            // this call.
            @Override
            public void run() {
            	//show dialog on the stage
        		show(stage);
            }
        }
        ,0);

		
	}
	
	// displays the dialog for the selectable video or photo choice
	public void showChoices(String message, String category){
		
		// specifications on the message of the dialog
		Label label = new Label(message, skin, "gothic");
		label.setAlignment(Align.center);
		label.setWrap(true);

		// set language depending on settings
		String ok = "OK";
		String newText = "NEU";

		// "NEU" is already the default, and any language other than "DEUTSCH" falls to "NEW".
		if (game.settings.getLanguage().equals("DEUTSCH")) {
			newText = "NEU";
		} else {
			newText = "NEW";
		}
		
		//Create buttons with given texts
		TextButton acceptButton = new TextButton(ok, skin);
		TextButton noButton = new TextButton("NO", skin); 
		TextButton newButton = new TextButton(newText, skin);

		//define title of the dialog
		Label title = getTitleLabel();
		title.setAlignment(Align.center);

		//set incoming text variable as content of the dialog. set buttons
		//the accept button sends the given category
		text(label);
		button(acceptButton, category);
		button(noButton, "no"); // sends "no" when pressed
		
		//a new photo can only be taken for the personal category when nothing is to be paid
		if (this.category != null && this.category.equals("personal")
				&& price == 0) {
			// The category parameter is only the accept button's result value. This condition
			// reads the field set by setCategory, so setCategory and setPrice must be called
			// before showChoices.
			button(newButton, "photo"); // sends "photo" when pressed
		}

		// set position and dimension of title
		getTitleTable().getCell(title).padTop(58);

		//placements depending on the buttons added
		if (this.category != null && this.category.equals("personal")
				&& price == 0) {
			// getCell returns null for a button that was never added, so this layout must follow
			// the same condition that added newButton.
			getButtonTable().getCell(acceptButton).padBottom(20)
					.width(80).height(50);
			getButtonTable().getCell(noButton).padBottom(20)
					.width(80).height(50);
			getButtonTable().getCell(newButton).padBottom(20)
				.width(120).height(50); // wider for the longer text
		} else {
			getButtonTable().getCell(acceptButton).padBottom(20)
					.width(80).height(50);
			getButtonTable().getCell(noButton).padBottom(20)
					.width(80).height(50);
		}

		// get label, position and dimension
		getContentTable().getCell(label).padTop(20).width(unit * 9f);

		// get actual dialog table, set hight and width
		getBackground().setMinWidth(unit * 11f);
		getBackground().setMinHeight(unit * 6f);

		// use texture for text bubble, at twice its size; the scale goes on this dialog's own
		// copy (tint makes one), since the skin's patch is shared by every dialog
		NinePatchDrawable back = ((NinePatchDrawable) skin.getDrawable("select_back")).tint(Color.WHITE);
		back.getPatch().scale(2.0f, 2.0f);
		setBackground(back);

		
		
		//write on screen
		show(stage);

	}
	
	
	//applies the accepted choice depending on the category
	public void executeChoice(){
		// setCategory must be called before this runs, since a null category throws
		// NullPointerException here.
		if (category.equals("video")) {
			//start video
			game.videoRequested = true;
			game.showRewardedAd();
			
		} else if (category.equals("personal")) {
			Logger.log("personal before if");
			// A nonzero price needs setShop to have been called. The player, purchase
			// and spent coins are still applied after the camera starts.
			if (price != 0) {
				Logger.log("personal inside if");
				game.settings.pending = false;
				shop.awaitingPersonalImage = true;
				System.out.println("startCameraActivity");
				//load the camera
				game.trackEvent(category);
			}
			game.settings.setCurrentPlayer(category); //select the player
			game.settings.setBought(itemId, true); //choose the unlocked item
			// price is added as it stands, so a negative price lowers the spent coins.
			game.settings.setSpentCoins(game.settings.getSpentCoins() + price); //spend the price
		} else {
			game.settings.setCurrentPlayer(category);
			game.settings.setBought(itemId, true);
			game.settings.setSpentCoins(game.settings.getSpentCoins() + price);
			Logger.log("clicked item", category);
		}
	}
	
	//setters for all the information the dialog will need

	public void setCategory(String identifyer){
		//name of category
		category = identifyer;
	}

	public void setScreen(HelpScreen s) {
		//the help screen the dialog belongs to
		screen = s;

	}

	public void setItemId(int identifier) {
		//number of item
		itemId = identifier;
	}

	public void setTarget(MenuScreen current) {
		//the main menu the dialog belongs to
		target = current;
	}

	public void setPrice(int x) {
		//the price in coins
		price = x;
	}

	public void setShop(ShopScreen s) {
		//the shop screen the dialog belongs to
		shop = s;
	}
	
	//handles the decision the user has made
	@Override
	public void result(Object object) {
		
		// The value is whatever object was passed to button() for the pressed button, so item
		// names from showWithButtons arrive here as strings. Values that match no branch are only
		// logged.
		if (object.equals("ok")) {
			executeChoice();
			
		} else if (object.equals("photo") && category.equals("personal")) {
			
			// a new photo was requested
			Logger.log("personal inside if");
			game.settings.pending = false;
			shop.awaitingPersonalImage = true;
			System.out.println("startCameraActivity");
			//start camera
			game.trackEvent(category);
		
		} else if (object.equals("clear")){
			//if the user decided to clear his whole progress
			game.settings.clear();
			game.deleteCache();
			// screen must be set for "clear", or this throws NullPointerException.
			screen.refreshContent();
		} else if (object.equals("key")) {
			//the category holds the numeric identifier of the item
			int num = Integer.parseInt(category);
			game.settings.setUnlockedWorlds(num);
			game.settings.setSpentCoins(game.settings.getSpentCoins() + 50);
			target.onItemUnlocked(num);
			target.refresh();
		} else if (object.equals("german")) {
			//if the user choose the germany flag for language selection
			game.settings.setLanguage("DEUTSCH");
			game.settings.setLanguageChosen(true);
			//reload depending on the screen the dialog belongs to
			if (target == null) {
				game.assets.reload();
				screen.bundle = game.assets.getBundle();
				screen.refreshContent();
			} else {
				game.assets.reload();
				target.refresh();
			}
		} else if (object.equals("english")) {
			//if the user choose the english flag for language selection
			game.settings.setLanguage("ENGLISH");
			game.settings.setLanguageChosen(true);
			//reload depending on the screen the dialog belongs to
			if (target == null) {
				game.assets.reload();
				screen.bundle = game.assets.getBundle();
				screen.refreshContent();
			} else {
				game.assets.reload();
				target.refresh();
			}
		}
		System.out.println("Option: " + object);
	}

}
