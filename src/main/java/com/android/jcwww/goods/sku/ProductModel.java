/*
 * Data model for one goods' specs: a list of spec groups, each with its values, and a map from a
 * choice of values to its SKU. The getters hand out the live list and map, so callers fill the
 * model through them. ItemClickListener reads and changes each value's status as the user picks.
 */
package com.android.jcwww.goods.sku;

import com.sennie.skulib.model.BaseSkuModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Spec groups of one goods with their values, and its SKUs keyed by their joined value ids.
 */
public class ProductModel {
    private List<AttributesEntity> attributes = new ArrayList<>();
    /**
     * Keyed by the chosen value ids in ascending order joined by ";", the same way
     * ItemClickListener builds its lookup keys: ids 12 and 5 give "5;12".
     */
    private Map<String, BaseSkuModel> productStocks = new HashMap<>();

    public List<AttributesEntity> getAttributes() {
        return attributes;
    }

    public Map<String, BaseSkuModel> getProductStocks() {
        return productStocks;
    }

    /**
     * One spec group, e.g. colour, and its values.
     */
    public static class AttributesEntity {
        private String name;
        private List<AttributeMembersEntity> attributeMembers = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AttributeMembersEntity> getAttributeMembers() {
            return attributeMembers;
        }

        /**
         * One spec value. Status 0: can be chosen, 1: chosen, 2: not available.
         */
        public static class AttributeMembersEntity {
            /**
             * All values of one group share this id; ItemClickListener uses it to combine a value
             * only with the choices of other groups.
             */
            private int attributeGroupId;
            private int attributeMemberId;
            private String name;
            /**
             * Starts at Java's default of 0, so every new value begins as choosable.
             */
            private int status;

            public AttributeMembersEntity(int attributeGroupId, int attributeMemberId, String name) {
                this.attributeGroupId = attributeGroupId;
                this.attributeMemberId = attributeMemberId;
                this.name = name;
            }

            public int getAttributeGroupId() {
                return attributeGroupId;
            }

            public int getAttributeMemberId() {
                return attributeMemberId;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
