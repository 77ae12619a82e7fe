/*
 * Picks one element of a list of numbers at random, with a chance proportional to its value. The
 * constructor sums the weights once. getWeightRandom then walks the list, adding up weights until
 * the running share of that sum reaches one uniform draw. main tallies 200 draws over four
 * weights.
 */
package com.zenlalin.service.tools.number;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据权重计算随机数
 *
 */
public class WeightRandom<N extends Number> {

    /**
     * 权重数组
     */
    private final List<N> weightArrays;

    /**
     * Total of every weight, which turns the running sums into shares of the whole.
     */
    private final double weightSum;

    private WeightRandom(List<N> weightArrays) {
        // An empty list is reported with the same NullPointerException as a null one.
        if (weightArrays == null || weightArrays.isEmpty()) {
            throw new NullPointerException("weightArrays is null or empty");
        }
        this.weightArrays = weightArrays;
        this.weightSum = weightArraySum(weightArrays);
    }

    public static void main(String[] args) {
        List<Double> numbers = new ArrayList<Double>();
        numbers.add(6D);
        numbers.add(30D);
        numbers.add(50D);
        numbers.add(100D);
        WeightRandom random = create(numbers);
        Map<Double, Integer> map = new HashMap<>();
        for (int i = 0; i < 200; i++) {
            double n = (Double) random.getWeightRandom();
            if (n < 0) {
                continue;
            }
            System.out.println("按权重返回的随机数：" + n);
            map.merge(n, 1, (count, increment) -> count + increment);
        }
        System.out.println(map);
    }

    public static <N extends Number> WeightRandom<N> create(List<N> weightArrays) {
        return new WeightRandom<>(weightArrays);
    }

    private double weightArraySum(List<N> weightArrays) {
        double weightSum = 0D;
        for (N weight : weightArrays) {
            weightSum += weight.doubleValue();
        }
        return weightSum;
    }

    public N getWeightRandom() {
        double randomWeight = 0;
        // one draw compared against the cumulative weight share
        double ra = Math.random();
        for (N weightArray : this.weightArrays) {
            randomWeight += weightArray.doubleValue();
            // With weights 6, 30, 50 and 100 (sum 186), a draw of 0.1 passes 6/186≈0.032 and stops
            // at 36/186≈0.194, returning 30.
            if (ra <= (randomWeight / weightSum)) {
                return weightArray;
            }
        }

        // Reached only when no running share reaches the draw; the first weight is returned then.
        return weightArrays.get(0);
    }
}
