--encoding:UTF-8
--id:x
SELECT 1
--block-end:b
