package com.vellalin.litecore.randomutil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class RandomUtil {

    // Метод для получения случайного числа в пределах заданных min и max включительно
    public static int getRandomInt(int min, int max) {
        // Both bounds are inclusive: min 3 and max 5 give nextInt(3) + 3, so 3, 4 or 5. If max is
        // below min, nextInt throws.
        return new Random().nextInt((max - min) + 1) + min;
    }

    // Метод для получения одного случайного элемента из списка
    public static <T> T getRandomElement(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        Random random = new Random();
        return list.get(random.nextInt(list.size()));
    }

    // Метод для получения нескольких случайных элементов из списка
    public static <T> List<T> getRandomElement(List<T> list, int count) {
        List<T> result = new ArrayList<>();
        if (list == null || list.isEmpty() || count <= 0) {
            return result;  // Возвращаем пустой список в случае некорректных данных
        }

        // A count of the list size or more returns a copy of the whole list in its original order.
        if (count >= list.size()) {
            return new ArrayList<>(list);  // Возвращаем копию всего списка, если запрошенное количество равно или больше размера списка
        }

        Set<Integer> selectedIndices = new HashSet<>();
        Random random = new Random();

        // Distinct indices are drawn until count is reached. Results keep draw order, and equal
        // elements at different indices can both appear.
        while (selectedIndices.size() < count) {
            int index = random.nextInt(list.size());
            if (!selectedIndices.contains(index)) {
                selectedIndices.add(index);
                result.add(list.get(index));
            }
        }

        return result;
    }
}
