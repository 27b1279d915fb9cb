--encoding:UTF-8
--id:x
SELECT 1;
--id:x
SELECT 2;
