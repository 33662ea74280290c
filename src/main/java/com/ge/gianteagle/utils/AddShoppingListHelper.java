package com.ge.gianteagle.utils;

import com.ge.gianteagle.pojos.ShoppingList;

import java.util.ArrayList;

/**
 * Process-wide holder for the shopping lists and the ids of the chosen ones.
 */
public class AddShoppingListHelper {

    /**
     * This is a singleton class
     */
    /**
     * An instance of the class
     */
    private static AddShoppingListHelper instance = null;
    private ArrayList<ShoppingList> shoppingLists = new ArrayList<ShoppingList>();
    private ArrayList<String> chosenListIds = new ArrayList<String>();

    /**
     * This is a private constructor. This is purely done to stop someone from creating new objects
     * using new
     */
    private AddShoppingListHelper() {

    }

    /**
     * Getter function for instance
     *
     * @return instance
     */
    public static AddShoppingListHelper getInstance() {
        // Created lazily on first call. After clearInstance, the next call starts with empty
        // lists.
        if (instance == null) {
            instance = new AddShoppingListHelper();
        }
        return instance;
    }

    /**
     * Setter function for chosenListIds
     */
    public void setChosenListIds(ArrayList<String> chosenListIds)
    {
        // Keeps the caller's list itself, and getChosenListIds returns that same list.
        this.chosenListIds = chosenListIds;
    }

    public void clearInstance(){
        instance = null;
    }

    /**
     * Setter function for shoppingLists
     *
     * @param shoppingLists
     */
    public void setShoppingLists(ArrayList<ShoppingList> shoppingLists) {
        // Keeps the caller's list itself, and getShoppingLists returns that same list.
        this.shoppingLists = shoppingLists;
    }

    /**
     * Getter function for shoppingLists
     *
     * @return shoppingLists
     */
    public ArrayList<ShoppingList> getShoppingLists() {
        return shoppingLists;
    }

    /**
     * Getter function for chosenListIds
     */
    public ArrayList<String> getChosenListIds()
    {
        return chosenListIds;
    }
}
