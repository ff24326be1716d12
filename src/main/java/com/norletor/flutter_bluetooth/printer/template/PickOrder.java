/*
 * Holds a public list of ProductModel entries and nothing else.
 */
package com.norletor.flutter_bluetooth.printer.template;

import com.norletor.flutter_bluetooth.printer.KeepMembers;

import java.util.List;

public class PickOrder implements KeepMembers {
    public List<ProductModel> products;
}
