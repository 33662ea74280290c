package com.ge.gianteagle.utils;

import com.ge.gianteagle.pojos.ShoppingList;

import java.util.ArrayList;

/**
 * Process-wide holder for the shopping lists and their names.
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
     * Setter function for names
     */
    public void setNames(ArrayList<String> shoppingLists)
    {
        // Keeps the caller's list itself, and getNames returns that same list.
        this.chosenListIds = shoppingLists;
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
     * Getter function for names
     */
    public ArrayList<String> getNames()
    {
        return chosenListIds;
    }
}
