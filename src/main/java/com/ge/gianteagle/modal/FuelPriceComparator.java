package com.ge.gianteagle.modal;

import com.ge.gianteagle.webapi.storesearch.FuelPrice;
import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;

import java.util.Comparator;
import java.util.List;

/**
 * This utility class compares two Stores by the price of the given fuel.
 */
public class FuelPriceComparator implements Comparator{

    private String fuelName;
    /**
     * Set as a side effect of each getFuelPrice call, so it must be read right after that call,
     * before the next one overwrites it.
     */
    private boolean isFuelAvailable;

    public FuelPriceComparator(String fuelName){
        this.fuelName = fuelName;
        this.isFuelAvailable = false;
    }

    /**
     * Returns the price of the first entry whose name matches ignoring case. Returns 0 when the
     * list is null or has no match; only isFuelAvailable tells those cases apart.
     */
    private double getFuelPrice(List<FuelPrice> fuelPrices,String fuelName){

        this.isFuelAvailable = false;
        if(fuelPrices != null){
            for(FuelPrice fuelPrice : fuelPrices){
                if(fuelPrice.getDescription().equalsIgnoreCase(fuelName)){
                    this.isFuelAvailable = true;
                    return fuelPrice.getPrice().getValue();
                }
            }
        }

        return 0d;
    }

    /**
     * Stores lacking the fuel sort after every store that has it, and two such stores compare
     * equal.
     */
    public int compareFuelPrice(LocationAndDistance lhs,LocationAndDistance  rhs){

        double lhsFuelPrice = getFuelPrice(lhs.getLocation().getDetails().getFuelInfo().getFuelPrices(),fuelName);
        int returnVal = 1;

        /*
        if the Left hand side Store fuel is not available we return 1 so that lhs sorts after rhs
        */
        if(this.isFuelAvailable){
            double rhsFuelPrice = getFuelPrice(rhs.getLocation().getDetails().getFuelInfo().getFuelPrices(),fuelName);
            /*
                for the right hand side Store, if its fuel is available we compare both Stores
             */
            if(this.isFuelAvailable)
                returnVal = Double.compare(lhsFuelPrice, rhsFuelPrice);
            else
            /*
                if fuel is not available for the right hand side Store we return -1 so that lhs sorts first
             */
                returnVal = -1;
        } else {
            /*
                if fuel is not available for both Stores they are equal
             */
            getFuelPrice(rhs.getLocation().getDetails().getFuelInfo().getFuelPrices(),fuelName);
            if(!this.isFuelAvailable)
                returnVal = 0;
        }

        return returnVal;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareFuelPrice((LocationAndDistance)lhs,(LocationAndDistance)rhs);
    }
}
